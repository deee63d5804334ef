/*
 * Draws a row of three circles whose fill follows a rating. Setting rating clamps it, updates the
 * accessibility text and redraws. onMeasure sizes the row from a density-scaled circle size and
 * gap. onDraw paints each circle in the off colour, then overlays the on colour as a full circle
 * or a left half.
 */
package com.iflytek.library_business.widget.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R

/** Three stars (drawn as dots) filled to [rating], halves drawn as half dots. */
class StarRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var rating: Double = 0.0
        set(value) {
            // Clamping keeps the per-circle fill in onDraw within range, so 5.0 becomes 3.0 and
            // -1.0 becomes 0.0.
            field = value.coerceIn(0.0, STARS.toDouble())
            contentDescription = field.toString()
            invalidate()
        }

    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_warning)
    }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_divider)
    }
    private val starSize = 14 * resources.displayMetrics.density
    private val gap = 4 * resources.displayMetrics.density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2, circles are 28 px and gaps 8 px, so the width is 3*28 + 2*8 = 100 px plus
        // horizontal padding.
        val width = (STARS * starSize + (STARS - 1) * gap).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(starSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = starSize / 2
        val cy = paddingTop + radius
        for (i in 0 until STARS) {
            // Each centre moves right by one circle plus one gap, starting from the left padding.
            val cx = paddingLeft + radius + i * (starSize + gap)
            canvas.drawCircle(cx, cy, radius, offPaint)
            // With rating 1.5, circle 0 gets 1 (full) and circle 1 gets 0.5, drawn as the left
            // half by the 90-to-270-degree arc. Circle 2 gets 0. Any fraction between 0 and 1
            // draws exactly a half.
            val fill = (rating - i).coerceIn(0.0, 1.0)
            if (fill >= 1.0) canvas.drawCircle(cx, cy, radius, onPaint)
            else if (fill > 0) canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 90f, 180f, true, onPaint)
        }
    }

    private companion object {
        const val STARS = 3
    }
}
