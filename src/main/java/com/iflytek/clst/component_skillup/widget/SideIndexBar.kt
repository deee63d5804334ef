/*
 * Builds one tappable TextView per tag in a vertical column. A tap writes the tag into the hint
 * view, shows it, schedules it to hide, then passes the tag to the scroll callback. The two
 * setters only store references that the listeners read at tap time, so they may be called before
 * or after setSourceData.
 */
package com.iflytek.clst.component_skillup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A column of index letters beside a list: tapping one shows it in the hint view for a moment and
 * asks the list to scroll to its group.
 */
class SideIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mScrollToTag: ((String) -> Unit)? = null
    private var mHintView: TextView? = null
    /**
     * One shared Runnable, so removeCallbacks can cancel the hide that an earlier tap posted.
     */
    private val mHideHint = Runnable { mHintView?.visibility = View.GONE }

    init {
        orientation = VERTICAL
    }

    fun setScrollToTag(block: (String) -> Unit) {
        mScrollToTag = block
    }

    fun setTextHintView(view: TextView) {
        mHintView = view
        view.visibility = View.GONE
    }

    fun setSourceData(tags: List<String>) {
        removeAllViews()
        tags.forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                gravity = Gravity.CENTER
                setPadding(8, 4, 8, 4)
                setOnClickListener {
                    mHintView?.let { hint ->
                        hint.text = tag
                        hint.visibility = View.VISIBLE
                        // Cancelling first means rapid taps keep the hint visible until 800 ms
                        // after the last tap.
                        hint.removeCallbacks(mHideHint)
                        hint.postDelayed(mHideHint, 800)
                    }
                    mScrollToTag?.invoke(tag)
                }
            })
        }
    }
}
