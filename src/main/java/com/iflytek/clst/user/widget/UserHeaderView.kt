package com.iflytek.clst.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The header of the change-password screen: a back icon on the left, a title and a text on the
 * right, set from code.
 */
class UserHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val leftIcon = ImageView(context)
    private val titleText = TextView(context)
    private val rightText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(leftIcon, LayoutParams(size, size))
        titleText.gravity = Gravity.CENTER
        addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setLeftIcon(@DrawableRes resId: Int) {
        leftIcon.setImageResource(resId)
    }

    fun setLeftClickListener(listener: View.OnClickListener) {
        leftIcon.setOnClickListener(listener)
    }

    /**
     * A blank text hides the right-hand view.
     */
    fun setRightText(text: String) {
        rightText.text = text
        rightText.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }
}
