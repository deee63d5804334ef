/*
 * A custom-drawn view for a matching-lines question: boxes for each row's left and right item, and
 * lines between linked items. Links are not stored in the view. They live in each entity's
 * linkedEntity, which link writes and onDraw reads. Touch is handled only in EDIT mode. A down
 * event records the pressed item, moves track the finger for a rubber-band line, and the up event
 * either links two items or changes the tap selection. checkResult and showCorrect only switch the
 * mode, which decides the colours and which lines onDraw draws.
 */
package com.iflytek.library_business.widget.matchingLine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Two columns of a matching-lines question, one row per [MatchLineEntity] (left item beside right
 * item), with a line drawn between every linked pair.
 *
 * The user links an item to one of the other column by dragging from one to the other, or by
 * tapping one and then the other; an item keeps one link, so a new link replaces the old ones of
 * both items. Every link is reported to the listener of [setOnLinkListener].
 *
 * [setData] shows the user's links (editable), [checkResult] colours them right / wrong and stops
 * editing, [showCorrect] shows the right pairs.
 */
class CommonMatchLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * EDIT accepts touch and draws the user's links in one colour. RESULT colours the links and
     * left boxes right or wrong. CORRECT ignores the user's links and draws each left item's
     * answer line.
     */
    private enum class Mode { EDIT, RESULT, CORRECT }

    private var rows: List<MatchLineEntity> = emptyList()
    private var mode = Mode.EDIT
    private var listener: ((LeftItemEntity, RightItemEntity) -> Unit)? = null

    /** The item tapped first (waiting for its partner), as (isLeft, row). */
    private var selected: Pair<Boolean, Int>? = null
    /**
     * The item under the finger at ACTION_DOWN, as (isLeft, row); it is null outside a gesture.
     */
    private var pressed: Pair<Boolean, Int>? = null
    private var dragX = 0f
    private var dragY = 0f
    /**
     * This is true only while the finger is over something other than the pressed item; only then
     * is the rubber-band line drawn.
     */
    private var dragging = false

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)

    private val rowHeight = dp(56f)
    private val rowGap = dp(10f)
    private val corner = dp(8f)

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(1.5f) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp(2.5f); strokeCap = Paint.Cap.ROUND }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = COLOR_TEXT
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    /** Shows [list] with the links the user made so far; the user can link items. */
    fun setData(list: List<MatchLineEntity>) {
        rows = list
        mode = Mode.EDIT
        selected = null
        pressed = null
        dragging = false
        requestLayout()
        invalidate()
    }

    /** Colours each link right (it joins the item's partner) or wrong; no more linking. */
    fun checkResult() {
        mode = Mode.RESULT
        selected = null
        invalidate()
    }

    /** Shows the right pairs of [list] (the user's links are left as they are). */
    fun showCorrect(list: List<MatchLineEntity>) {
        setData(list)
        // The mode is set after setData because setData resets it to EDIT; the redraw setData
        // asked for runs later and sees CORRECT.
        mode = Mode.CORRECT
    }

    fun setOnLinkListener(listener: ((LeftItemEntity, RightItemEntity) -> Unit)?) {
        this.listener = listener
    }

    /**
     * These lists are rebuilt from rows on every read.
     */
    private val lefts get() = rows.map { it.leftEntity }
    private val rights get() = rows.map { it.rightEntity }

    /** Links [left] with [right], undoing the earlier links of both. */
    private fun link(left: LeftItemEntity, right: RightItemEntity) {
        // The old partner's back-reference is cleared, except when it is the same item. For
        // example, if L1–R2 is linked and the user links L1 to R3, R2 loses L1; then L1 and R3
        // point at each other.
        left.linkedEntity?.let { if (it !== right) it.linkedEntity = null }
        right.linkedEntity?.let { if (it !== left) it.linkedEntity = null }
        left.linkedEntity = right
        right.linkedEntity = left
        invalidate()
        // The listener fires on every link, including when the same pair is linked again.
        listener?.invoke(left, right)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is one rowHeight per row plus padding, limited by the parent's spec; the
        // width is taken as given.
        val wanted = (rows.size * rowHeight + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec))
    }

    /**
     * Each column takes 36% of the inner width, which leaves 28% in the middle for the lines.
     */
    private fun columnWidth() = (width - paddingLeft - paddingRight) * 0.36f

    private fun box(isLeft: Boolean, row: Int): RectF {
        // Each box is inset by half a gap at top and bottom. Row 2 with no padding spans 117 dp to
        // 163 dp, that is 2*56 + 5 and 117 + 56 - 10.
        val top = paddingTop + row * rowHeight + rowGap / 2
        val bottom = top + rowHeight - rowGap
        return if (isLeft) {
            RectF(paddingLeft.toFloat(), top, paddingLeft + columnWidth(), bottom)
        } else {
            RectF(width - paddingRight - columnWidth(), top, (width - paddingRight).toFloat(), bottom)
        }
    }

    /**
     * This returns the first box containing the point, or null for gaps and margins.
     */
    private fun itemAt(x: Float, y: Float): Pair<Boolean, Int>? {
        for (row in rows.indices) {
            if (box(true, row).contains(x, y)) return true to row
            if (box(false, row).contains(x, y)) return false to row
        }
        return null
    }

    private fun linkItems(a: Pair<Boolean, Int>, b: Pair<Boolean, Int>) {
        // The pair is ordered as (left row, right row) whichever side the gesture began on. The
        // caller makes sure a and b are in opposite columns, and the two rows may differ.
        val (leftRow, rightRow) = if (a.first) a.second to b.second else b.second to a.second
        link(lefts[leftRow], rights[rightRow])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mode != Mode.EDIT || rows.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false for a down event outside every box means the rest of that
                // gesture is not delivered here.
                pressed = itemAt(event.x, event.y) ?: return false
                dragX = event.x
                dragY = event.y
                dragging = false
                // This keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val start = pressed ?: return false
                dragX = event.x
                dragY = event.y
                dragging = itemAt(event.x, event.y) != start
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                val start = pressed ?: return false
                pressed = null
                dragging = false
                val target = itemAt(event.x, event.y)
                val first = selected
                // A drag that ends on the other column links the two items. A release on the
                // pressed item links it with an earlier selection from the other column, so
                // tapping L0 and then R3 links them. Otherwise the tap toggles the selection. A
                // release in a gap or on another item of the same column changes nothing.
                when {
                    target == null -> {}
                    target.first != start.first -> {
                        selected = null
                        linkItems(start, target)
                    }
                    target == start && first != null && first.first != target.first -> {
                        selected = null
                        linkItems(first, target)
                    }
                    // Tapping the selected item again clears it; tapping another item in the same
                    // column replaces it.
                    target == start -> selected = if (first == target) null else target
                }
                performClick()
                invalidate()
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                pressed = null
                dragging = false
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rows.forEachIndexed { row, entity ->
            drawItem(canvas, box(true, row), entity.leftEntity.content, itemColor(true, row))
            drawItem(canvas, box(false, row), entity.rightEntity.content, itemColor(false, row))
        }
        when (mode) {
            Mode.CORRECT -> lefts.forEachIndexed { row, left ->
                val rightRow = rights.indexOfFirst { it.index == left.rightIndex }
                if (rightRow >= 0) drawLine(canvas, row, rightRow, COLOR_RIGHT)
            }
            else -> lefts.forEachIndexed { row, left ->
                val linked = left.linkedEntity ?: return@forEachIndexed
                // The search is by identity, so a link to an entity that is not in the current
                // rows draws nothing.
                val rightRow = rights.indexOfFirst { it === linked }
                if (rightRow < 0) return@forEachIndexed
                val color = when {
                    mode == Mode.EDIT -> COLOR_LINK
                    left.rightIndex == linked.index -> COLOR_RIGHT
                    else -> COLOR_WRONG
                }
                drawLine(canvas, row, rightRow, color)
            }
        }
        val start = pressed
        if (dragging && start != null) {
            val b = box(start.first, start.second)
            linePaint.color = COLOR_LINK
            canvas.drawLine(if (start.first) b.right else b.left, b.centerY(), dragX, dragY, linePaint)
        }
    }

    private fun itemColor(isLeft: Boolean, row: Int): Int {
        val item = isLeft to row
        // The press and selection highlight wins over result colours; in RESULT mode, right-column
        // boxes keep the plain colour.
        if (item == selected || item == pressed) return COLOR_LINK
        if (mode == Mode.RESULT && isLeft) {
            val left = lefts[row]
            val linked = left.linkedEntity
            return if (linked != null && linked.index == left.rightIndex) COLOR_RIGHT else COLOR_WRONG
        }
        return COLOR_BOX
    }

    private fun drawItem(canvas: Canvas, rect: RectF, text: String, color: Int) {
        fillPaint.color = Color.WHITE
        canvas.drawRoundRect(rect, corner, corner, fillPaint)
        boxPaint.color = color
        canvas.drawRoundRect(rect, corner, corner, boxPaint)
        val shown = TextUtils.ellipsize(text, textPaint, rect.width() - dp(8f), TextUtils.TruncateAt.END)
        // The ascent is negative, so subtracting half of descent + ascent centres the text
        // vertically on the box.
        val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(shown, 0, shown.length, rect.centerX(), baseline, textPaint)
    }

    private fun drawLine(canvas: Canvas, leftRow: Int, rightRow: Int, color: Int) {
        val l = box(true, leftRow)
        val r = box(false, rightRow)
        linePaint.color = color
        // Lines join the inner edges of the two boxes at their vertical centres.
        canvas.drawLine(l.right, l.centerY(), r.left, r.centerY(), linePaint)
    }

    companion object {
        private const val COLOR_TEXT = 0xFF222222.toInt()
        private const val COLOR_BOX = 0xFFD0D7E2.toInt()
        private const val COLOR_LINK = 0xFF3D7CF5.toInt()
        private const val COLOR_RIGHT = 0xFF2BB24C.toInt()
        private const val COLOR_WRONG = 0xFFE5484D.toInt()
    }
}
