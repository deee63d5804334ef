/*
 * Hosts a tab strip over a ViewPager2 for subclasses. The view first shows a loading state. A
 * subclass later passes titles and fragments to setTabList, which wires up the adapter, tabs and
 * page callbacks and then shows the bound content. Page selection and scroll state are forwarded
 * to two open hooks, and the other protected helpers read or move the current page.
 */
package com.iflytek.clst.component_ko.widget

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentCommonTabBinding
import com.iflytek.library_business.commontab.TabFragmentPagerAdapter
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.fragment.LazyLoadFragment

import kotlin.math.max

abstract class KoCommonTabFragment : LazyLoadFragment() {
    /**
     * Inflated on first access, so all helpers share one binding; setTabList hands its root to
     * showContent.
     */
    private val mBinding: KoFragmentCommonTabBinding by lazy { KoFragmentCommonTabBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .titleBar(mBinding.topTab)
            .navigationBarColor(R.color.common_white)
            .apply {
                //顶部图标颜色
                statusBarDarkFont(true)
            }
            .init()
        showLoading()
    }

    /**
     * 初始化tab数据
     * @param initPos 初始化选中那个pos，默认选中第一个
     */
    protected fun setTabList(
        tabTitleList: List<String>,
        fragments: List<BaseFragment>,
        initPos: Int = 0,
    ) {
        // If either list is empty, the fragment goes to the empty state before anything is bound.
        if (tabTitleList.isEmpty() || fragments.isEmpty()) {
            showEmpty()
            return
        }
        // Titles are looked up by page position, so the two lists must be the same size; for
        // example, 3 titles with 4 fragments ends in the error state.
        if (tabTitleList.size != fragments.size) {
            showError()
            return
        }

        mBinding.contentVp.adapter = TabFragmentPagerAdapter(fragments, requireActivity())
        // The limit equals the page count, so every page is kept alive; with 4 fragments the limit
        // is 4.
        mBinding.contentVp.offscreenPageLimit = max(fragments.size, 1)

        // attach needs the adapter set above, and it builds one tab per page, taking its text from
        // the title at the same position.
        TabLayoutMediator(mBinding.topTab, mBinding.contentVp) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitleList[position]
        }.attach()
        //viewPager滚动
        mBinding.contentVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onCurrentPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                onPageStateChanged(state)
            }
        })

        // Position 0 is already current, so only a valid later index moves the pager, and it does
        // so without animation.
        if (initPos > 0 && initPos < fragments.size) {
            mBinding.contentVp.setCurrentItem(initPos, false)
        }
        showContent(mBinding.root)
    }

    protected fun setTabMode(mode: Int) {
        mBinding.topTab.tabMode = mode
    }

    protected fun setTabSelected(position: Int) {
        mBinding.contentVp.adapter?.let { adapter ->
            val index: Int =
                position.coerceAtLeast(0).coerceAtMost(adapter.itemCount)
            mBinding.contentVp.setCurrentItem(index, false)
        }
    }

    protected fun getCurrentIndex() = mBinding.contentVp.currentItem

    protected open fun onCurrentPageSelected(position: Int) {}

    protected open fun onPageStateChanged(state: Int) {}

}
