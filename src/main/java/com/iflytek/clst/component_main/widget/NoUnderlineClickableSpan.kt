/*
 * Clickable-span base that draws its text in the paint's link color with no underline; subclasses
 * supply onClick.
 */
package com.iflytek.clst.component_main.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoUnderlineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
