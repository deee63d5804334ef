/*
 * Draws two full sine periods across the bounds as a stroked polyline; setLineColor changes the
 * line colour and redraws.
 */
package com.iflytek.clst.component_ko.main.wizard

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.PI
import kotlin.math.sin

/** A wave drawn across the bounds in the line colour. */
class VolumeWaveDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    fun setLineColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Empty bounds are skipped, which also keeps b.width() from being zero in the division
        // below.
        if (b.isEmpty) return
        val mid = b.exactCenterY()
        val amp = b.height() / 2f
        var lastX = b.left.toFloat()
        var lastY = mid
        for (x in b.left..b.right step 4) {
            // The phase grows by 4π across the width, giving two periods, and the amplitude is
            // half the height, so the peaks touch the top and bottom edges. With width 200, x at
            // 25 past the left gives sin(π/2)=1, which is the bottom edge.
            val y = mid + amp * sin((x - b.left) * 4 * PI / b.width()).toFloat()
            canvas.drawLine(lastX, lastY, x.toFloat(), y, paint)
            lastX = x.toFloat()
            lastY = y
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
