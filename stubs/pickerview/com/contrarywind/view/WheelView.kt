// Stand-in for Android-PickerView's WheelView (com.contrarywind.view), not served by Maven Central:
// a vertical wheel of the adapter's items; dragging turns it, it settles on the nearest item, the
// middle one is the current item, marked by divider lines and told to the selection listener.
package com.contrarywind.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import kotlin.math.roundToInt

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class DividerType { FILL, WRAP, CIRCLE }

    var adapter: WheelAdapter<*>? = null
        set(value) { field = value; offset = 0f; requestLayout(); invalidate() }
    private var listener: OnItemSelectedListener? = null
    private var cyclic = false
    private var spacing = 1.6f
    private var dividerType = DividerType.FILL
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val line = Paint().apply { color = Color.LTGRAY; strokeWidth = resources.displayMetrics.density }
    /** Scroll in items: the current item is offset rounded. */
    private var offset = 0f
    private var lastY = 0f
    private var downY = 0f
    private val visible = 7

    init { setTextSize(16f) }

    private val count get() = adapter?.getItemsCount() ?: 0
    private val itemHeight get() = paint.textSize * spacing

    var currentItem: Int
        get() = if (count == 0) 0 else Math.floorMod(offset.roundToInt(), count)
        set(value) { offset = value.coerceIn(0, maxOf(0, count - 1)).toFloat(); invalidate() }

    fun setTextSize(size: Float) { paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics); requestLayout(); invalidate() }
    fun setLineSpacingMultiplier(multiplier: Float) { spacing = multiplier; requestLayout(); invalidate() }
    fun setDividerType(type: DividerType) { dividerType = type; invalidate() }
    fun setCyclic(cyclic: Boolean) { this.cyclic = cyclic }
    fun setOnItemSelectedListener(listener: OnItemSelectedListener) { this.listener = listener }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize((paint.textSize * 6).toInt(), widthMeasureSpec), resolveSize((itemHeight * visible).toInt(), heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        val a = adapter ?: return
        val cy = height / 2f
        val h = itemHeight
        val first = offset.toInt() - visible / 2 - 1
        for (i in first..first + visible + 2) {
            if (!cyclic && i !in 0 until count || count == 0) continue
            val y = cy + (i - offset) * h
            val near = Math.abs(i - offset) < 0.5f
            paint.color = if (near) Color.DKGRAY else Color.GRAY
            paint.alpha = if (near) 255 else 150
            canvas.drawText(a.getItem(Math.floorMod(i, count)).toString(), width / 2f, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
        // CIRCLE draws the same two shortened lines as WRAP in this stub, while Android-PickerView
        // draws a circle round the middle item for it.
        val w = if (dividerType == DividerType.FILL) 0f else width / 4f
        canvas.drawLine(w, cy - h / 2, width - w, cy - h / 2, line)
        canvas.drawLine(w, cy + h / 2, width - w, cy + h / 2, line)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (count == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastY = event.y; downY = event.y; parent?.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_MOVE -> {
                offset += (lastY - event.y) / itemHeight
                if (!cyclic) offset = offset.coerceIn(0f, count - 1f)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release snaps straight to the nearest item, with no fling and no settling
                // animation, in this stub, unlike Android-PickerView, which keeps turning with the
                // fling's speed and then scrolls smoothly onto an item.
                offset = offset.roundToInt().toFloat()
                if (event.actionMasked == MotionEvent.ACTION_UP && event.eventTime - event.downTime < 300 && Math.abs(downY - event.y) < itemHeight / 4) {
                    offset += ((event.y - height / 2f) / itemHeight).roundToInt()
                    if (!cyclic) offset = offset.coerceIn(0f, count - 1f)
                }
                invalidate()
                listener?.onItemSelected(currentItem)
            }
        }
        return true
    }
}
