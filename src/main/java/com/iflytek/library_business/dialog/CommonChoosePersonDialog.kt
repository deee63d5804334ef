/*
 * Builds a role picker in code: a title, one row for each entry of the speakers list and a close
 * text at the bottom. The host sets the list and the two listeners before showing it, since the
 * rows are built from whatever list is set when the view is created. Picking a row closes the
 * dialog and reports that row's index; the close text or a cancel by back reports no pick through
 * the close listener.
 */
package com.iflytek.library_business.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.utils.loadImageWithFile
import java.io.File

/**
 * The role picker of a dialogue challenge: one row a role ([setData]; the "everyone" entry reads
 * as such), a tap picks it (the dialog closes and [choosePerson]'s listener gets its position),
 * the close button (or back) closes it without a pick ([closeListener]).
 */
class CommonChoosePersonDialog : SaferDialogFragment() {

    /**
     * Read once, in onCreateView; the index of an entry here is the position the choose listener
     * receives.
     */
    private var speakers: List<CommonDialogSpeaker> = emptyList()
    private var chooseListener: ((Int) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    fun setData(speakers: List<CommonDialogSpeaker>) {
        this.speakers = speakers
    }

    fun choosePerson(listener: (Int) -> Unit) {
        chooseListener = listener
    }

    fun closeListener(listener: () -> Unit) {
        closeListener = listener
    }

    /**
     * Rows take their index from forEachIndexed, so position 0 is the first speaker; an empty list
     * leaves only the title and the close text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // 16 dp in pixels: at density 2.0 this is 32, and each row gets half of it, 16, above and
        // below.
        val pad = (16 * density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply {
                id = R.id.busChoosePersonTitle
                setText(R.string.bus_choose_person_title)
                textSize = 18f
                setTextColor(ContextCompat.getColor(context, R.color.common_title))
            })
            speakers.forEachIndexed { position, speaker ->
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    isClickable = true
                    setPadding(0, pad / 2, 0, pad / 2)
                    // The 40 dp avatar is added only for a non-empty picture path, which is loaded
                    // as a local file; rows without one start with the name.
                    if (speaker.picture.isNotEmpty()) {
                        addView(ImageView(context).apply {
                            loadImageWithFile(context, File(speaker.picture), this)
                        }, LinearLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt()))
                    }
                    addView(TextView(context).apply {
                        text = if (speaker.type == CommonDialogSpeaker.TYPE_ALL) {
                            getString(R.string.bus_choose_person_all)
                        } else {
                            speaker.name
                        }
                        textSize = 16f
                        setPadding(pad / 2, 0, 0, 0)
                        setTextColor(ContextCompat.getColor(context, R.color.common_title))
                    })
                    // Dismisses before reporting the pick; a plain dismiss does not go through
                    // onCancel, so the close listener is not called on a pick.
                    setOnClickListener {
                        dismiss()
                        chooseListener?.invoke(position)
                    }
                })
            }
            addView(TextView(context).apply {
                id = R.id.busChoosePersonClose
                setText(R.string.bus_close)
                gravity = Gravity.CENTER
                setPadding(0, pad / 2, 0, 0)
                setTextColor(ContextCompat.getColor(context, R.color.common_theme))
                setOnClickListener {
                    dismiss()
                    closeListener?.invoke()
                }
            })
        }
    }

    /**
     * Back cancels the dialog and lands here, so it reports the same way as the close text; that
     * text dismisses instead, which does not reach onCancel, so the listener runs once either way.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeListener?.invoke()
    }
}
