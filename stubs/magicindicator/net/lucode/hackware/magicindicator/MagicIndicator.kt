// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven Central does not
// serve: a frame holding one navigator view that follows a ViewPager's pages.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

interface IPagerNavigator {
    fun onPageScrolled(position: Int, positionOffset: Float)
    fun onPageSelected(position: Int)
}

class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var navigator: IPagerNavigator? = null
        set(value) {
            field = value
            removeAllViews()
            (value as? View)?.let { addView(it, LayoutParams(-1, -1)) }
        }

    fun onPageScrolled(position: Int, positionOffset: Float) { navigator?.onPageScrolled(position, positionOffset) }
    fun onPageSelected(position: Int) { navigator?.onPageSelected(position) }
}

object ViewPagerHelper {
    /** Keeps [indicator] in step with [pager]'s scrolling and selected page. */
    fun bind(indicator: MagicIndicator, pager: ViewPager) {
        indicator.onPageSelected(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, offset: Float, px: Int) = indicator.onPageScrolled(position, offset)
            override fun onPageSelected(position: Int) = indicator.onPageSelected(position)
        })
    }
}
