/*
 * Builds a progress dialog in code and keeps its state (status and percent) apart from its views,
 * so callers can set progress or status before the view exists or after it is destroyed; render
 * copies the state onto whatever views are present. showDialog resets the state to downloading at
 * 0 before showing. The user cannot close it by back or an outside tap, only through the cancel
 * button when it is shown.
 */
package com.iflytek.library_business.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.iflytek.library_business.R

/**
 * Shows a download's progress (0-100) and then, after [setStatus] (2), that the download is being
 * unpacked. The cancel button runs the listener given to [setCancelListener] and closes the
 * dialog; [hideCancel] (an app package download) leaves it out.
 */
class DownloadingDialog(private val hideCancel: Boolean = false) : SaferDialogFragment() {

    private var cancelListener: (() -> Unit)? = null
    private var status = STATUS_DOWNLOADING

    private var titleTv: TextView? = null
    private var progressBar: ProgressBar? = null
    private var progressTv: TextView? = null

    /** Download progress in percent. */
    @set:JvmName("assignProgress")
    var progress: Int = 0
        set(value) {
            // Values are clamped before rendering: 120 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            render()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        titleTv = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.bus_dialog_text))
        }
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
        }
        progressTv = TextView(context).apply { gravity = Gravity.CENTER }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.bus_dialog_bg))
            addView(titleTv)
            addView(progressBar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(progressTv)
        }
        // The listener runs before the dismiss; with hideCancel set the button is left out
        // entirely, and the dialog is closed by its owner.
        if (!hideCancel) {
            root.addView(Button(context).apply {
                setText(R.string.bus_str_cancel)
                setOnClickListener {
                    cancelListener?.invoke()
                    dismiss()
                }
            })
        }
        // Applies state set before the view was created, e.g. a progress of 40 set right after
        // show.
        render()
        return root
    }

    /**
     * With the views cleared, later render calls only change the stored state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        titleTv = null
        progressBar = null
        progressTv = null
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    /** 1: downloading; 2: unpacking the downloaded files. */
    fun setStatus(status: Int) {
        this.status = status
        render()
    }

    fun showDialog(manager: FragmentManager) {
        status = STATUS_DOWNLOADING
        // Resetting first lets one instance be shown again for a new download without showing the
        // previous percent or unpacking state.
        progress = 0
        show(manager, TAG)
    }

    private fun render() {
        // While unpacking, the bar turns indeterminate and the percent text is emptied; with
        // status 1 and progress 40 the text reads "40%".
        val unzipping = status == STATUS_UNZIPPING
        titleTv?.setText(if (unzipping) R.string.bus_unzipping else R.string.bus_downloading)
        progressBar?.isIndeterminate = unzipping
        progressBar?.progress = progress
        progressTv?.text = if (unzipping) "" else "$progress%"
    }

    private companion object {
        const val TAG = "DownloadingDialog"
        const val STATUS_DOWNLOADING = 1
        const val STATUS_UNZIPPING = 2
    }
}
