/*
 * Builds a header bar in code rather than from a layout. A padded icon sits at the start and a
 * text view at the end, and both are sized from one 48 dp measure. Callers replace the icon, set
 * the right-hand text and attach the icon's click action.
 */
package com.iflytek.library_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R

/**
 * A page header: an icon on the left (usually "back") and a text on the right.
 */
class CommonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 48 dp in px, truncated; at density 2.75 this is 132. The same value sets the icon box, the
     * minimum height and, divided by three, the paddings (44 px).
     */
    private val size = (48 * resources.displayMetrics.density).toInt()

    private val leftIv = ImageView(context).apply {
        val padding = size / 3
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.bus_shape_top_bar_back)
        contentDescription = context.getString(R.string.bus_back)
    }

    private val rightTv = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(size / 3, 0, size / 3, 0)
        setTextColor(ContextCompat.getColor(context, R.color.bus_top_bar_text))
    }

    init {
        minimumHeight = size
        addView(leftIv, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        // The text wraps its width but takes the full row height, so its centred gravity lines it
        // up vertically with the icon.
        addView(rightTv, LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setLeftIcon(@DrawableRes icon: Int) {
        leftIv.setImageResource(icon)
    }

    fun setLeftClickListener(action: () -> Unit) {
        // Replaces any earlier listener; the icon only reacts to taps once this has been called.
        leftIv.setOnClickListener { action() }
    }

    fun setRightText(text: String) {
        rightTv.text = text
    }
}
