package com.iflytek.library_business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.library_business.R

/** A vertical list whose scrolling can be switched off ([setCanScroll]). */
class ControlVerticalLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
}

/** A vertical list whose smoothScrollToPosition moves slowly enough to follow. */
class SmoothScrollLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLIS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private companion object {
        const val MILLIS_PER_INCH = 150f
    }
}

/** A list whose smoothScrollToPosition brings the item to the middle of the list. */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}

/**
 * Lays items out left to right and wraps to a new row when a row is full (like words in a
 * paragraph). Scrolls vertically.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            scrollOffset = 0
            contentHeight = 0
            return
        }
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        val row = ArrayList<View>()
        // The items of a row share one top; below the first row, under the largest space a
        // decoration leaves above any of them.
        fun placeRow() {
            val space = row.maxOfOrNull { if (y == paddingTop) 0 else getTopDecorationHeight(it) } ?: return
            var left = paddingLeft
            var rowHeight = 0
            for (view in row) {
                val top = y + space - getTopDecorationHeight(view)
                layoutDecoratedWithMargins(view, left, top - scrollOffset, left + widthOf(view), top + heightOf(view) - scrollOffset)
                left += widthOf(view)
                rowHeight = maxOf(rowHeight, top + heightOf(view) - y)
            }
            y += rowHeight
            row.clear()
        }
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            if (x + widthOf(view) > right && row.isNotEmpty()) {
                placeRow()
                x = paddingLeft
            }
            row.add(view)
            x += widthOf(view)
        }
        placeRow()
        contentHeight = y + paddingBottom
        scrollOffset = scrollOffset.coerceIn(0, maxOf(0, contentHeight - height))
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, contentHeight - height)
        val consumed = (scrollOffset + dy).coerceIn(0, max) - scrollOffset
        scrollOffset += consumed
        offsetChildrenVertical(-consumed)
        return consumed
    }

    /** As high as the rows (the first row's decoration space above the top is not counted). */
    override fun setMeasuredDimension(childrenBounds: Rect, wSpec: Int, hSpec: Int) = setMeasuredDimension(
        chooseSize(wSpec, childrenBounds.width() + paddingLeft + paddingRight, minimumWidth),
        chooseSize(hSpec, contentHeight, minimumHeight)
    )

    /** The room a child takes across and down: its measured size with its decorations and margins. */
    private fun widthOf(view: View) = getDecoratedMeasuredWidth(view) + (view.layoutParams as RecyclerView.LayoutParams).run { leftMargin + rightMargin }

    private fun heightOf(view: View) = getDecoratedMeasuredHeight(view) + (view.layoutParams as RecyclerView.LayoutParams).run { topMargin + bottomMargin }
}

/** Snaps a horizontal list so that an item lines up with its start ([Gravity.START]) or end. */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        val distance = if (gravity == Gravity.END) {
            helper.getDecoratedEnd(targetView) - helper.endAfterPadding
        } else {
            helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return intArrayOf(distance, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val lm = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val position = if (gravity == Gravity.END) lm.findLastVisibleItemPosition() else lm.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return null
        val view = lm.findViewByPosition(position) ?: return null
        val helper = OrientationHelper.createHorizontalHelper(lm)
        // Snap to the next item when less than half of this one is showing.
        val visible = if (gravity == Gravity.END) helper.endAfterPadding - helper.getDecoratedStart(view)
        else helper.getDecoratedEnd(view) - helper.startAfterPadding
        val next = if (gravity == Gravity.END) position - 1 else position + 1
        return if (visible < helper.getDecoratedMeasurement(view) / 2 && next in 0 until lm.itemCount) {
            lm.findViewByPosition(next)
        } else {
            view
        }
    }
}

/** A vertical timeline along the left edge of a list: a line with a dot beside each item. */
class TimeLineItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = (24 * view.resources.displayMetrics.density).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) return
        val density = parent.resources.displayMetrics.density
        val x = parent.paddingLeft + 12 * density
        paint.color = ContextCompat.getColor(parent.context, R.color.common_divider)
        paint.strokeWidth = 2 * density
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawLine(x, child.top.toFloat(), x, child.bottom.toFloat(), paint)
        }
        paint.color = ContextCompat.getColor(parent.context, R.color.common_theme)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawCircle(x, child.top + 16 * density, 5 * density, paint)
        }
    }
}
