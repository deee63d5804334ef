package com.iflytek.clst.component_ko.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that an item's start lines up with the list's start padding, and
 * lets the last items rest where they are once the list cannot scroll further.
 */
class CustomLinearSnapHelper(private val recyclerView: RecyclerView) : LinearSnapHelper() {

    private var horizontalHelper: OrientationHelper? = null

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = helper(layoutManager)
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        // At the end of the list nothing is pulled back.
        if (!recyclerView.canScrollHorizontally(1)) {
            return null
        }
        val first = manager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) {
            return null
        }
        val firstView = manager.findViewByPosition(first) ?: return null
        val helper = helper(layoutManager)
        // The first visible item wins while more than half of it shows, otherwise the next one.
        return if (helper.getDecoratedEnd(firstView) - helper.startAfterPadding >= helper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            manager.findViewByPosition(first + 1)
        }
    }
}
