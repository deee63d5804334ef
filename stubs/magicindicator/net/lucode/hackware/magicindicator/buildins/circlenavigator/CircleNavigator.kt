// Stand-in for MagicIndicator's CircleNavigator (net.lucode.hackware.magicindicator.buildins
// .circlenavigator), not served by Maven Central: a row of ring circles with the current page's
// circle filled; a tapped circle is reported to circleClickListener.
package net.lucode.hackware.magicindicator.buildins.circlenavigator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import net.lucode.hackware.magicindicator.IPagerNavigator

class CircleNavigator(context: Context) : View(context), IPagerNavigator {
    interface OnCircleClickListener { fun onClick(index: Int) }

    var circleCount = 0
        set(value) { field = value; invalidate() }
    var circleClickListener: OnCircleClickListener? = null
    private var radius = (3 * resources.displayMetrics.density).toInt()
    private var followTouch = true
    private var position = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; strokeWidth = resources.displayMetrics.density }

    fun setFollowTouch(follow: Boolean) { followTouch = follow }
    fun setCircleColor(color: Int) { paint.color = color; invalidate() }
    fun setRadius(radius: Int) { this.radius = radius; requestLayout(); invalidate() }

    private val spacing get() = radius * 3f
    private fun cx(i: Float) = (width - (circleCount - 1) * spacing) / 2 + i * spacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
        resolveSize((circleCount * spacing + radius * 2).toInt(), widthMeasureSpec), resolveSize(radius * 2 + 2 * paint.strokeWidth.toInt() + 2, heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        paint.style = Paint.Style.STROKE
        for (i in 0 until circleCount) canvas.drawCircle(cx(i.toFloat()), cy, radius.toFloat(), paint)
        paint.style = Paint.Style.FILL
        if (circleCount > 0) canvas.drawCircle(cx(position), cy, radius.toFloat(), paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        if (followTouch) { this.position = position + positionOffset; invalidate() }
    }

    override fun onPageSelected(position: Int) { this.position = position.toFloat(); invalidate() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (circleClickListener == null || circleCount == 0) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // Any ACTION_UP picks the nearest circle, however far the finger moved since it went
            // down, so a drag across the row also counts as a tap in this stub; MagicIndicator
            // reports a click only when the finger stayed within the touch slop.
            val i = ((event.x - cx(0f)) / spacing + 0.5f).toInt().coerceIn(0, circleCount - 1)
            circleClickListener?.onClick(i)
        }
        return true
    }
}
