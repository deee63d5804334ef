package com.iflytek.library_business.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R

/**
 * Builds a text in which given parts are tappable links or coloured. Each part is found by its
 * first occurrence in [content]; a part that does not occur is ignored.
 */
class TextLinkHelper(private val content: String) {

    private class Part(
        val text: String,
        val colorRes: Int,
        val bold: Boolean,
        val underline: Boolean,
        val click: (() -> Unit)?
    )

    private val parts = mutableListOf<Part>()

    /**
     * Makes [linkText] a link running its action when tapped. Callers name the action onClick,
     * block, clickMethod or individualListener; the first one given is used.
     */
    fun addLink(
        linkText: String, underlineLine: Boolean = false, onClick: (() -> Unit)? = null,
        block: (() -> Unit)? = null, clickMethod: (() -> Unit)? = null, individualListener: (() -> Unit)? = null
    ): TextLinkHelper {
        val action = onClick ?: block ?: clickMethod ?: individualListener
        parts.add(Part(linkText, R.color.bus_link_text, false, underlineLine, action))
        return this
    }

    /** Colours [text] with [colorRes], in bold when [bold]. */
    fun addColor(text: String, @ColorRes colorRes: Int, bold: Boolean = false): TextLinkHelper {
        parts.add(Part(text, colorRes, bold, false, null))
        return this
    }

    fun toTextView(textView: TextView) {
        val context = textView.context
        val spannable = SpannableString(content)
        for (part in parts) {
            val start = content.indexOf(part.text)
            if (part.text.isEmpty() || start < 0) continue
            val end = start + part.text.length
            val color = ContextCompat.getColor(context, part.colorRes)
            val click = part.click
            if (click != null) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = click()

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                        ds.isUnderlineText = part.underline
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (part.bold) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spannable
        if (parts.any { it.click != null }) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = android.graphics.Color.TRANSPARENT
        }
    }
}
