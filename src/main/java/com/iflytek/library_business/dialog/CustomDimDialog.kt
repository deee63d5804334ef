package com.iflytek.library_business.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A full-screen dialog without its own frame, over a dimmed background of [dimAmount]
 * (0 clear - 1 black). Tapping outside the content closes it unless [setCanCancelOutSide] says
 * otherwise.
 */
class CustomDimDialog(context: Context, private val dimAmount: Float = DEFAULT_DIM) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(dimAmount)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        if (event.action == MotionEvent.ACTION_DOWN && content != null && !isOnView(content, event)) {
            event.action = MotionEvent.ACTION_OUTSIDE
        }
        return super.onTouchEvent(event)
    }

    private fun isOnView(view: View, event: MotionEvent): Boolean {
        val loc = IntArray(2)
        view.getLocationInWindow(loc)
        return event.x >= loc[0] && event.x < loc[0] + view.width &&
            event.y >= loc[1] && event.y < loc[1] + view.height
    }

    /** Whether a tap outside the content (or back) closes the dialog. */
    fun setCanCancelOutSide(cancel: Boolean) {
        setCancelable(cancel)
        setCanceledOnTouchOutside(cancel)
    }

    companion object {
        const val DEFAULT_DIM = 0.6f
    }
}

/** A DialogFragment whose dialog is a [CustomDimDialog]. */
open class CustomDimFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CustomDimDialog(requireContext())
}
