/*
 * Draws a scrolling wave of bars from recent volume samples. While running, a ticker reschedules
 * itself every FRAME_MS via scheduleSelf. Each tick it appends the latest volume to a queue, trims
 * the queue to the number of bars that fit, and redraws. setVolume only stores a value, which
 * appears at the next tick. draw right-aligns the newest samples, so older bars shift left as new
 * ones arrive. Scheduling goes through the Drawable callback, so the wave animates only when a
 * callback, such as a host view, is set.
 */
package com.iflytek.library_business.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * A sound wave: vertical bars whose height follows the latest volume, scrolling left while
 * running. Sizes are px; [setVolume] takes 0-100 (values outside are clamped).
 */
class VolumeDrawable : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private var lineWidth = 4
    private var minHeight = 3
    private var stepWidth = 8
    private var volume = 0
    private var running = false
    private val levels = ArrayDeque<Int>()

    private val ticker = object : Runnable {
        override fun run() {
            if (!running) return
            levels.addLast(volume)
            // Keeps only as many samples as there are bars; if the bounds shrink, the oldest
            // samples are dropped on the next tick.
            while (levels.size > maxBars()) levels.removeFirst()
            invalidateSelf()
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS)
        }
    }

    fun setLineWidth(width: Int) {
        lineWidth = width
        paint.strokeWidth = width.toFloat()
    }

    fun setMinHeight(height: Int) {
        minHeight = height
    }

    fun setStepWidth(width: Int) {
        stepWidth = width
    }

    fun setVolume(volume: Int) {
        this.volume = volume.coerceIn(0, 100)
    }

    /** Clears the wave back to its resting line. */
    fun reset() {
        // Does not stop the ticker; a running wave starts refilling from the next tick.
        levels.clear()
        volume = 0
        invalidateSelf()
    }

    override fun start() {
        // Prevents a second ticker chain from being posted, which would double the sample rate.
        if (running) return
        running = true
        scheduleSelf(ticker, SystemClock.uptimeMillis())
    }

    override fun stop() {
        running = false
        unscheduleSelf(ticker)
    }

    override fun isRunning(): Boolean = running

    /**
     * Both maxOf guards avoid dividing by zero and drawing no bars: a width of 200 with step 8
     * gives 25 bars.
     */
    private fun maxBars(): Int = maxOf(1, bounds.width() / maxOf(1, stepWidth))

    override fun draw(canvas: Canvas) {
        val b = bounds
        val centerY = b.exactCenterY()
        paint.strokeWidth = lineWidth.toFloat()
        for (i in 0 until maxBars()) {
            // Offsets the index so samples sit at the right. With 25 bars and 10 samples, bars 0
            // to 14 get negative indices, read as 0, and bars 15 to 24 show the samples.
            val level = levels.elementAtOrNull(levels.size - maxBars() + i) ?: 0
            // A level of 50 in a bounds height of 40 gives a half-height of 10. Silence still
            // draws minHeight/2 on each side of the centre.
            val half = maxOf(minHeight / 2f, b.height() / 2f * level / 100f)
            // Shifts by half the stroke so the first bar is not clipped at the left edge.
            val x = b.left + i * stepWidth + lineWidth / 2f
            canvas.drawLine(x, centerY - half, x, centerY + half, paint)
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

    private companion object {
        const val FRAME_MS = 80L
    }
}
