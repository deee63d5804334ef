// Stand-in for Timeline's RoundTimelineView (com.alorma.timeline), which Maven Central does not
// serve: one piece of a vertical timeline. Type 0 is the start (dot, line down), 1 a middle point
// (dot, line through), 2 a plain stretch of line; style 0 draws a solid line, 1 a dashed one.
package com.alorma.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class RoundTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var type = 1
    private var style = 0
    private val d = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 2 * d }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    fun setTimelineType(type: Int) { this.type = type; invalidate() }
    fun setTimelineStyle(style: Int) {
        this.style = style
        paint.pathEffect = if (style == 1) DashPathEffect(floatArrayOf(4 * d, 4 * d), 0f) else null
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize((16 * d).toInt(), widthMeasureSpec), resolveSize((16 * d).toInt(), heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        val x = width / 2f
        val r = minOf(width, height) / 4f
        val cy = r * 2
        canvas.drawLine(x, if (type == 0) cy else 0f, x, height.toFloat(), paint)
        if (type != 2) canvas.drawCircle(x, cy, r, dot)
    }
}
