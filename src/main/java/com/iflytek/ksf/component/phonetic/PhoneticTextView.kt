/*
 * A sentence is set through phonetic, or as XML through setPhonetic, which parses it with
 * PhoneticConverter. Measuring and drawing both rebuild the shared cells list with layoutCells,
 * and taps are hit-tested against the cells of the latest layout. When phonetic is null,
 * measuring, drawing and touch fall back to the plain TextView.
 */
package com.iflytek.ksf.component.phonetic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a PhoneticSentence: each character with its pinyin above it, in the view's typeface and
 * text size (pinyin at half size), wrapping into lines at the view's width. Characters of a word
 * keep the word's colour. When character clicks are on, a tap on a character reports it and its
 * word.
 */
class PhoneticTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * rect is in content coordinates, without padding, and spans both the pinyin row and the
     * character row.
     */
    private class Cell(val word: PhoneticWord, val character: PhoneticCharacter, val rect: RectF)

    private val pinyinPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val cells = mutableListOf<Cell>()

    var phonetic: PhoneticSentence? = null
        set(value) {
            field = value
            // The plain text stays in TextView's text, and it is cleared when the sentence is
            // null.
            text = value?.text ?: ""
            requestLayout()
            invalidate()
        }

    var isCharacterClickable: Boolean = false

    private var characterClickListener: ((PhoneticWord, PhoneticCharacter) -> Unit)? = null

    fun setPhonetic(xml: String?) {
        // A null or empty string clears the sentence.
        phonetic = if (xml.isNullOrEmpty()) null else PhoneticConverter.convertXmlToSentence(xml)
    }

    fun setOnCharacterClickListener(listener: (PhoneticWord, PhoneticCharacter) -> Unit) {
        characterClickListener = listener
    }

    private fun updatePaints() {
        paint.color = currentTextColor
        // The pinyin paint copies the TextView's paint, typeface included, and then halves the
        // size.
        pinyinPaint.set(paint)
        pinyinPaint.textSize = paint.textSize / 2
    }

    /**
     * Lays the cells out for the given content width and returns the height used.
     */
    private fun layoutCells(contentWidth: Int): Int {
        cells.clear()
        val sentence = phonetic ?: return 0
        updatePaints()
        // For example, a text size of 32 gives a gap of 4, which is added to every cell width and
        // every line height.
        val gap = paint.textSize / 8
        val pinyinHeight = pinyinPaint.fontSpacing
        val lineHeight = pinyinHeight + paint.fontSpacing + gap
        var x = 0f
        var y = 0f
        sentence.words.forEach { word ->
            if (word.isBreak && x > 0f) {
                x = 0f
                y += lineHeight
            }
            word.characters.forEach { character ->
                val width = maxOf(paint.measureText(character.text), pinyinPaint.measureText(character.pinyin)) + gap
                // A contentWidth of 0 means no limit. The check on x > 0 lets a cell wider than
                // the line still sit alone on a line.
                if (x > 0f && contentWidth > 0 && x + width > contentWidth) {
                    x = 0f
                    y += lineHeight
                }
                cells += Cell(word, character, RectF(x, y, x + width, y + lineHeight))
                x += width
            }
        }
        // For example, two lines with a lineHeight of 50 end at y = 50, so the height is 100.
        return if (cells.isEmpty()) 0 else (y + lineHeight).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (phonetic == null) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val available = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // An unspecified width turns off wrapping, and only breaks start new lines.
        val limit = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) 0 else available
        val contentHeight = layoutCells(limit)
        val contentWidth = (cells.maxOfOrNull { it.rect.right } ?: 0f).toInt()
        val width = resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        if (phonetic == null) return super.onDraw(canvas)
        // This lays the cells out again at the final width, which can differ from the width used
        // in measuring.
        layoutCells(width - paddingLeft - paddingRight)
        val baseColor = currentTextColor
        cells.forEach { cell ->
            val color = cell.word.color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: baseColor
            paint.color = color
            pinyinPaint.color = color
            val centerX = paddingLeft + cell.rect.centerX()
            val top = paddingTop + cell.rect.top
            pinyinPaint.textAlign = Paint.Align.CENTER
            // The ascent is negative, so this baseline puts the top of the pinyin at the top of
            // the cell.
            canvas.drawText(cell.character.pinyin, centerX, top - pinyinPaint.fontMetrics.ascent, pinyinPaint)
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(
                cell.character.text, centerX,
                top + pinyinPaint.fontSpacing - paint.fontMetrics.ascent, paint
            )
        }
        // The paint is shared with TextView's own drawing, which resumes once the sentence is
        // cleared.
        paint.textAlign = Paint.Align.LEFT
        paint.color = baseColor
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isCharacterClickable || phonetic == null) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x - paddingLeft
            val y = event.y - paddingTop
            cells.firstOrNull { it.rect.contains(x, y) }?.let { cell ->
                characterClickListener?.invoke(cell.word, cell.character)
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP arrive. Ordinary
        // click handling is skipped while this is active.
        return true
    }
}
