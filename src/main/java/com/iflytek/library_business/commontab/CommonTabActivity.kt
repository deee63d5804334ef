package com.iflytek.library_business.commontab

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.iflytek.library_business.R
import com.iflytek.library_business.activity.BaseActivity

/**
 * A screen of tabs, each showing one page fragment. Subclasses load their tabs and hand them to
 * [setTabList].
 */
open class CommonTabActivity : BaseActivity() {

    private val tabLayout by lazy { TabLayout(this).apply { id = R.id.bus_common_tab_layout } }
    private val viewPager by lazy { ViewPager2(this).apply { id = R.id.bus_common_tab_vp } }
    private val tabRoot by lazy {
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(viewPager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
    private var mediator: TabLayoutMediator? = null

    /** The tabs and their pages, as the screen's content view. */
    protected val mBinding: ViewBinding by lazy { ViewBinding { tabRoot } }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onCurrentPageSelected(position)
        }
    }

    /** TabLayout.MODE_SCROLLABLE (0), MODE_FIXED (1) or MODE_AUTO (2). */
    fun setTabMode(mode: Int) {
        tabLayout.tabMode = mode
    }

    /**
     * Shows one tab per title with the fragment at the same index, starting on [initPosition]
     * (a list some pages build as `MutableList<Fragment?>` has no nulls in it).
     */
    fun setTabList(titles: List<String>, fragments: List<Fragment?>, initPosition: Int = 0) {
        mediator?.detach()
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        viewPager.adapter = TabFragmentPagerAdapter(fragments.filterNotNull(), this)
        mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles.getOrNull(position) ?: ""
        }.also { it.attach() }
        viewPager.registerOnPageChangeCallback(pageCallback)
        if (initPosition in fragments.indices) {
            viewPager.setCurrentItem(initPosition, false)
        }
        showContent(tabRoot)
    }

    /** Index of the page shown. */
    fun getCurrentIndex(): Int = viewPager.currentItem

    /** Called when the user moves to the page at [position]. */
    open fun onCurrentPageSelected(position: Int) {}
}
