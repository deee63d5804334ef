/*
 * Shows a spinner above a line of text in a SaferDialogFragment whose view is built in code. The
 * text is kept in a field so it can be set before the view exists: setLoadingContent stores it and
 * updates the view if there is one, and onCreateView reads it, falling back to the loading string.
 * The view reference is dropped in onDestroyView, so later calls only update the field.
 */
package com.iflytek.library_business.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.iflytek.library_business.R
import com.iflytek.library_business.dialog.SaferDialogFragment

/**
 * A small dialog (back closes it) with a spinner and a line of text ("Loading…" unless
 * [setLoadingContent] gives another).
 */
class CommonLoadingDialog : SaferDialogFragment() {

    /**
     * Survives view recreation; only setLoadingContent changes it.
     */
    private var content: String? = null
    private var contentTv: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        // 24 dp in px, truncated, used on all four sides.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val text = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.bus_dialog_text))
            text = content ?: context.getString(R.string.bus_loading)
        }
        // Kept so setLoadingContent can update the text while the dialog is showing.
        contentTv = text
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.bus_dialog_bg))
            addView(ProgressBar(context))
            addView(text)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held and not written to by setLoadingContent.
        contentTv = null
    }

    /** Text shown under the spinner; may be set before or while the dialog shows. */
    fun setLoadingContent(text: String) {
        content = text
        contentTv?.text = text
    }

    /**
     * Both show methods use the same fixed tag, so the fragment can be looked up under that one
     * tag in the manager.
     */
    fun show(manager: FragmentManager) = show(manager, TAG)

    fun showDialog(manager: FragmentManager) = show(manager, TAG)

    fun hideDialog() = dismiss()

    private companion object {
        const val TAG = "CommonLoadingDialog"
    }
}
