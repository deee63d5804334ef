/*
 * Lays out one equally weighted TextView per title in a row, and each child's index matches its
 * page index. Tapping a child sets the pager's current item, which fires onPageSelected and
 * recolours the row through highlight. setPageTitle and setViewPagerWithIndicator also recolour at
 * once, so either may be called first.
 */
package com.iflytek.clst.component_skillup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.iflytek.clst.component_skillup.R
import com.iflytek.ksf.component.getColor

/**
 * The ranking page's tab row: one title a page, the current page's title highlighted; tapping a
 * title turns the pager to its page.
 */
class SuRankingTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mVisibleCount = 3
    private var mPager: ViewPager? = null

    init {
        orientation = HORIZONTAL
    }

    fun setVisibleTabCount(count: Int) {
        // Read only when setPageTitle builds the tabs, so call this before it. A count of 0 or
        // less becomes 1, which keeps 1f / mVisibleCount finite.
        mVisibleCount = count.coerceAtLeast(1)
    }

    fun setPageTitle(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                // Does nothing until a pager is attached.
                setOnClickListener { mPager?.currentItem = index }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f / mVisibleCount))
        }
        highlight(mPager?.currentItem ?: 0)
    }

    fun setViewPagerWithIndicator(pager: ViewPager) {
        mPager = pager
        // Each call adds one more listener to the pager.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = highlight(position)
        })
        highlight(pager.currentItem)
    }

    private fun highlight(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(
                getColor(if (i == position) R.color.common_theme else R.color.common_title)
            )
        }
    }
}
