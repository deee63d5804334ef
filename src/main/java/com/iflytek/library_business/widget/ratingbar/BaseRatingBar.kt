/*
 * A fixed row of numStars dots drawn left to right; the first rating dots use the filled colour
 * and the rest the empty one. The measured width follows numStars, and rating is kept between 0
 * and numStars when set.
 */
package com.iflytek.library_business.widget.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R

/** A row of [numStars] stars (drawn as dots) of which [rating] are filled. */
class BaseRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var numStars: Int = 3
        set(value) {
            field = value
            // The measured width depends on the star count, so a new layout is needed, not only a
            // redraw.
            requestLayout()
        }

    /**
     * The renamed JVM setter avoids a clash with the explicit setRating(Int) below.
     */
    @set:JvmName("assignRating")
    var rating: Int = 0
        set(value) {
            // With 3 stars, a rating of 5 is stored as 3 and -1 as 0.
            field = value.coerceIn(0, numStars)
            invalidate()
        }

    fun setRating(rating: Int) {
        this.rating = rating
    }

    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_warning)
    }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_divider)
    }
    private val starSize = 12 * resources.displayMetrics.density
    private val gap = 4 * resources.displayMetrics.density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2, 3 stars need 3*24 + 2*8 = 88 px plus padding.
        val width = (numStars * starSize + (numStars - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val height = starSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = starSize / 2
        val cy = paddingTop + radius
        for (i in 0 until numStars) {
            // Each dot is one star size plus one gap further right: at density 2 the centres are
            // 12, 44 and 76 px past paddingLeft.
            val cx = paddingLeft + radius + i * (starSize + gap)
            canvas.drawCircle(cx, cy, radius, if (i < rating) onPaint else offPaint)
        }
    }
}
