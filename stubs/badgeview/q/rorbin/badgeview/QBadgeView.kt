// Stand-in for BadgeView (q.rorbin.badgeview), which Maven Central does not serve: a number badge
// drawn over the corner of the view it is bound to (through that view's overlay).
package q.rorbin.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View

interface Badge {
    fun setBadgeNumber(number: Int): Badge
    fun setBadgeTextSize(size: Float, isSp: Boolean): Badge
    fun setBadgePadding(padding: Float, isDp: Boolean): Badge
    fun setGravityOffset(offsetX: Float, offsetY: Float, isDp: Boolean): Badge
    fun setBadgeGravity(gravity: Int): Badge
    fun setBadgeBackgroundColor(color: Int): Badge
}

/** Number > 0: shown (99+ above 99); < 0: a dot; 0: no badge. */
class QBadgeView(context: Context) : View(context), Badge {
    private var number = 0
    private var padding = dp(4f)
    private var offsetX = dp(1f)
    private var offsetY = dp(1f)
    private var gravity = Gravity.END or Gravity.TOP
    private val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER; textSize = sp(11f) }
    private var target: View? = null
    private val overlay = object : Drawable() {
        override fun draw(canvas: Canvas) = drawBadge(canvas, bounds.width(), bounds.height())
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        @Deprecated("Deprecated in Java") override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)
    private fun sp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, resources.displayMetrics)
    private fun changed() = apply { invalidate(); target?.invalidate() }

    /**
     * Draws through the target's overlay, so the target keeps its place in its parent; BadgeView's
     * own bindTarget instead wraps the target in a container that it puts into the parent.
     */
    fun bindTarget(view: View): Badge {
        target?.overlay?.remove(overlay)
        target = view
        view.overlay.add(overlay)
        overlay.setBounds(0, 0, view.width, view.height)
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> overlay.setBounds(0, 0, v.width, v.height) }
        return changed()
    }

    override fun setBadgeNumber(number: Int) = apply { this.number = number }.changed()
    override fun setBadgeTextSize(size: Float, isSp: Boolean) = apply { text.textSize = if (isSp) sp(size) else size }.changed()
    override fun setBadgePadding(padding: Float, isDp: Boolean) = apply { this.padding = if (isDp) dp(padding) else padding }.changed()
    override fun setGravityOffset(offsetX: Float, offsetY: Float, isDp: Boolean) =
        apply { this.offsetX = if (isDp) dp(offsetX) else offsetX; this.offsetY = if (isDp) dp(offsetY) else offsetY }.changed()
    override fun setBadgeGravity(gravity: Int) = apply { this.gravity = gravity }.changed()
    override fun setBadgeBackgroundColor(color: Int) = apply { bg.color = color }.changed()

    override fun onDraw(canvas: Canvas) = drawBadge(canvas, width, height)

    private fun drawBadge(canvas: Canvas, w: Int, h: Int) {
        if (number == 0) return
        val label = if (number < 0) "" else if (number > 99) "99+" else number.toString()
        val fm = text.fontMetrics
        val bh = if (label.isEmpty()) padding * 2 else fm.descent - fm.ascent + padding
        val bw = maxOf(bh, text.measureText(label) + padding * 2)
        val hg = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
        val left = when (hg) { Gravity.LEFT -> offsetX; Gravity.CENTER_HORIZONTAL -> (w - bw) / 2; else -> w - bw - offsetX }
        val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) { Gravity.BOTTOM -> h - bh - offsetY; Gravity.CENTER_VERTICAL -> (h - bh) / 2; else -> offsetY }
        val r = RectF(left, top, left + bw, top + bh)
        canvas.drawRoundRect(r, bh / 2, bh / 2, bg)
        canvas.drawText(label, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, text)
    }
}
