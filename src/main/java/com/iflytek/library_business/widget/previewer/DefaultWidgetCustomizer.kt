/*
 * Adds two widgets to the previewer's root when onCreate runs: a close label at the top end that
 * calls the given dismiss, and a position label at the bottom centre. onPageSelected only writes
 * to that label, so calls made before onCreate change nothing.
 */
package com.iflytek.library_business.widget.previewer

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.iflytek.library_business.R
import com.n7njac.vpreviewer.previewer.plugin.IWidgetCustomizer

/**
 * The previewer's own widgets: a close button at the top and the "current / total" position at
 * the bottom.
 */
class DefaultWidgetCustomizer : IWidgetCustomizer {

    private var indicatorTv: TextView? = null

    override fun onCreate(root: ViewGroup, dismiss: () -> Unit) {
        val context = root.context
        // 16 dp converted to pixels, used for the padding of both labels.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val closeTv = TextView(context).apply {
            id = R.id.bus_previewer_close
            setText(R.string.bus_close)
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        }
        val indicator = TextView(context).apply {
            id = R.id.bus_previewer_indicator
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
        }
        indicatorTv = indicator
        // The gravity in these FrameLayout params places the labels in the corners when root lays
        // out as a FrameLayout.
        root.addView(closeTv, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        root.addView(indicator, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    override fun onPageSelected(position: Int, count: Int) {
        // The position is zero-based: position 0 of 5 shows "1 / 5".
        indicatorTv?.text = "${position + 1} / $count"
    }
}
