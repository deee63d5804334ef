package com.iflytek.library_business.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose typeface can be switched with [setFont]. */
class CommonTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun setFont(typeface: Typeface?) {
        this.typeface = typeface
    }
}
