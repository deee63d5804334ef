/*
 * Renders a list of character/pinyin pairs as spanned text. Each character is replaced by a span
 * that draws it centred in its own colour, with its pinyin above. setPinyinText and setTextSize
 * both rebuild the text through render, which also reserves room above every line for the pinyin
 * through line spacing and top padding. Taps are mapped back to text offsets, which match item
 * indices only when every item adds exactly one character.
 */
package com.iflytek.library_business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.iflytek.library_business.evaluate.chinese.CommonPinyinTextItem

/**
 * Chinese text with its pinyin above each character, each character in its own colour (e.g. the
 * evaluation's green / red). Its text is the characters; the pinyin is drawn over them.
 */
class CommonPinyinTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Half the text size at construction (for example, 32 px text gives 16 px pinyin) until
     * setTextSize is called.
     */
    private var pinyinSize = textSize / 2
    private var items: List<CommonPinyinTextItem> = emptyList()
    private var colors: List<Int> = emptyList()

    /** Characters answer taps (see [setOnCharacterClickListener]). */
    var isCharacterClickable = false

    private var characterClick: ((Int, CommonPinyinTextItem) -> Unit)? = null

    fun setOnCharacterClickListener(listener: ((Int, CommonPinyinTextItem) -> Unit)?) {
        characterClick = listener
        // Passing null turns character taps off again.
        isCharacterClickable = listener != null
    }

    fun setPinyinText(pinyinText: List<CommonPinyinTextItem>?, colorList: List<Int>?) {
        items = pinyinText ?: emptyList()
        colors = colorList ?: emptyList()
        render()
    }

    /** Sizes in px of the characters and of the pinyin; 0 hides the pinyin (or the characters). */
    fun setTextSize(textSizePx: Int, pinyinSizePx: Int) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
        pinyinSize = pinyinSizePx.toFloat()
        render()
    }

    private fun render() {
        val builder = SpannableStringBuilder()
        items.forEachIndexed { index, item ->
            val (char, pinyin) = item.pinyinTextPair
            val start = builder.length
            builder.append(char)
            // Newline and empty items get no span, so line breaks stay plain breaks. Items beyond
            // the colour list use the current text colour.
            if (char != "\n" && char.isNotEmpty()) {
                builder.setSpan(
                    PinyinSpan(pinyin, colors.getOrNull(index) ?: currentTextColor),
                    start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Pinyin of 20 px gives 28 px of extra line spacing and 28 px of top padding, leaving room
        // for the first line's pinyin. A size of 0 removes both, and this overrides any top
        // padding set earlier.
        val spacing = if (pinyinSize > 0) pinyinSize * 1.4f else 0f
        setLineSpacing(spacing, 1f)
        setPadding(paddingLeft, spacing.toInt(), paddingRight, paddingBottom)
        text = builder
    }

    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        val click = characterClick
        if (isCharacterClickable && click != null && event.action == android.view.MotionEvent.ACTION_DOWN) {
            // Consuming the down event is what makes the following up event reach this view.
            return true
        }
        if (isCharacterClickable && click != null && event.action == android.view.MotionEvent.ACTION_UP) {
            val layout = layout ?: return super.onTouchEvent(event)
            // Shifts the touch into layout coordinates. The resulting offset is an index into the
            // text and is used as an item index.
            val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop)
            val offset = layout.getOffsetForHorizontal(line, event.x - totalPaddingLeft)
            // An offset with no matching item calls nothing, but the tap is still consumed.
            items.getOrNull(offset)?.let { click(offset, it) }
            return true
        }
        return super.onTouchEvent(event)
    }

    /** Draws one character in its colour with its pinyin above. */
    private inner class PinyinSpan(val pinyin: String, val color: Int) : ReplacementSpan() {
        /**
         * One paint per span; its size is reset from pinyinSize in both getSize and draw, so a
         * changed size takes effect at the next measure.
         */
        private val pinyinPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            pinyinPaint.textSize = pinyinSize
            val charWidth = paint.measureText(text, start, end)
            val pyWidth = if (pinyinSize > 0) pinyinPaint.measureText(pinyin) else 0f
            // Fills the font metrics from the character paint, so line height follows the
            // character font only; the room for the pinyin comes from render's spacing.
            fm?.let { paint.getFontMetricsInt(it) }
            // The wider of the character and its pinyin, plus 10% of the text size as a gap. For
            // example, a 40 px character with 52 px pinyin at text size 40 gives 52 + 4 = 56.
            return (maxOf(charWidth, pyWidth) + paint.textSize * 0.1f).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // Recomputes the same width used for layout, so the character and its pinyin are
            // centred in the same box.
            val width = getSize(paint, text, start, end, null)
            val charWidth = paint.measureText(text, start, end)
            val old = paint.color
            paint.color = color
            canvas.drawText(text, start, end, x + (width - charWidth) / 2, y.toFloat(), paint)
            paint.color = old
            if (pinyinSize > 0 && pinyin.isNotEmpty()) {
                pinyinPaint.textSize = pinyinSize
                pinyinPaint.color = color
                val pyWidth = pinyinPaint.measureText(pinyin)
                // The ascent is negative, so the pinyin baseline sits above the character's top by
                // a further 20% of the pinyin size.
                canvas.drawText(pinyin, x + (width - pyWidth) / 2, y + paint.fontMetrics.ascent - pinyinSize * 0.2f, pinyinPaint)
            }
        }
    }
}
