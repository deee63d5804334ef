/*
 * Draws a radar chart centred in the view. It draws four rings, one spoke and label per axis, then
 * each data set as a filled polygon. Every point comes from point: the angle is set by the axis
 * index and the distance by value/100 of the radius. Setting types or dataList only triggers a
 * redraw; the size comes from the parent.
 */
package com.iflytek.library_business.widget.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A radar chart: one axis per name in [types] (first axis pointing up, then clockwise), a web of
 * rings, and each of [dataList] drawn as a filled shape whose points lie at value/100 of each axis.
 */
class RadarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var types: Array<String> = emptyArray()
        set(value) {
            field = value
            invalidate()
        }

    var dataList: List<IRadarData> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    private val webPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.common_divider)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_subtitle)
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val defaultLabelSize = textPaint.textSize

    override fun onDraw(canvas: Canvas) {
        val count = types.size
        // With fewer than three axes the chart has no area, so nothing is drawn.
        if (count < 3) return
        // The first data set's positive textSize sets every label; otherwise the 12 sp default is
        // used.
        val labelSize = dataList.firstOrNull()?.textSize?.takeIf { it > 0 }?.toFloat() ?: defaultLabelSize
        textPaint.textSize = labelSize
        val cx = width / 2f
        val cy = height / 2f
        // This leaves two label heights of margin. A 400×300 px view with 36 px labels gets 150 -
        // 72 = 78 px.
        val radius = min(width, height) / 2f - labelSize * 2
        if (radius <= 0) return

        for (ring in 1..RINGS) {
            // The rings are full polygons at 1/4, 2/4, 3/4 and 4/4 of the radius.
            canvas.drawPath(polygon(cx, cy, radius * ring / RINGS, List(count) { 100f }), webPaint)
        }
        for (i in 0 until count) {
            val (x, y) = point(cx, cy, radius, i, count, 100f)
            canvas.drawLine(cx, cy, x, y, webPaint)
            // Labels sit one label size beyond each spoke tip; adding a third of the size moves
            // the baseline so the text is roughly centred on that point.
            val (lx, ly) = point(cx, cy, radius + labelSize, i, count, 100f)
            canvas.drawText(types[i], lx, ly + labelSize / 3, textPaint)
        }
        for (data in dataList) {
            fillPaint.shader = data.shader
            // A set shader overrides the paint colour, so the theme colour only shows for sets
            // without one.
            if (data.shader == null) fillPaint.color = ContextCompat.getColor(context, R.color.common_theme)
            // Missing values count as 0; values past the number of axes are ignored.
            canvas.drawPath(polygon(cx, cy, radius, List(count) { data.value.getOrElse(it) { 0f } }), fillPaint)
        }
    }

    private fun point(cx: Float, cy: Float, radius: Float, index: Int, count: Int, value: Float): Pair<Float, Float> {
        // The first axis points up, and rising angles run clockwise because screen y grows
        // downward. With 4 axes, index 1 is at angle 0, pointing right.
        val angle = -PI / 2 + 2 * PI * index / count
        // Values are clamped, so 150 draws like 100 and -5 like 0.
        val r = radius * value.coerceIn(0f, 100f) / 100f
        return Pair((cx + r * cos(angle)).toFloat(), (cy + r * sin(angle)).toFloat())
    }

    private fun polygon(cx: Float, cy: Float, radius: Float, values: List<Float>): Path = Path().apply {
        values.forEachIndexed { i, v ->
            val (x, y) = point(cx, cy, radius, i, values.size, v)
            if (i == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }

    private companion object {
        const val RINGS = 4
    }
}
