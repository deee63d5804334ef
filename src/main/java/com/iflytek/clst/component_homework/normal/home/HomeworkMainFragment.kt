/*
 * Builds a two-tab homework screen: a ViewPager2 that holds two HwPreviewListFragment pages,
 * linked to a TabLayout whose titles come from string resources. onCreateView creates both pages
 * and gives each one a reference back to this fragment. The two public update methods then draw or
 * clear the red count badge on tab 0 or tab 1. mBinding is set only in onCreateView, so the update
 * methods and onViewCreated must not run before it.
 */
package com.iflytek.clst.component_homework.normal.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.databinding.HwFragmentHomeworkMainBinding
import com.iflytek.clst.component_homework.normal.home.perview.HwPreviewListFragment
import com.iflytek.library_business.commontab.TabFragmentPagerAdapter
import com.iflytek.library_business.fragment.BaseFragment

/**
 * 作业列表主界面
 */
class HomeworkMainFragment : BaseFragment() {
    private lateinit var mBinding: HwFragmentHomeworkMainBinding
    private val mTabTitleList: List<String> by lazy {
        // Index 0 titles the first page and index 1 the second, so this list must stay the same
        // length and order as mFragments.
        mutableListOf(getString(R.string.bus_str_untrain), getString(R.string.bus_str_all_homework))
    }
    private val mFragments = mutableListOf<HwPreviewListFragment>()
    /*** 当前tab所在索引值 */
    private var mCurrentIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the returned view, and the binding root is handed to showContent
        // instead of being returned directly.
        val pageView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = HwFragmentHomeworkMainBinding.inflate(inflater, container, false)

        // The order of creation fixes each page's position, which also decides which tab's badge
        // belongs to it.
        mFragments.add(HwPreviewListFragment.newInstance(1))
        mFragments.add(HwPreviewListFragment.newInstance(2))

        for (fragment in mFragments) {
            fragment.hwMainFragment = this
        }

        mBinding.viewpager2.adapter = TabFragmentPagerAdapter(mFragments, requireActivity())
        // With two pages, a limit of 2 keeps the page that is not showing alive as well.
        mBinding.viewpager2.offscreenPageLimit = mFragments.size
        // A page that has no matching title would throw IndexOutOfBoundsException here.
        TabLayoutMediator(mBinding.hwTabLt, mBinding.viewpager2) { tab, position ->
            tab.text = mTabTitleList[position]
        }.attach()
        mBinding.viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Tracks the selected page; it starts at 0 to match the first tab.
                mCurrentIndex = position
            }
        })
        showContent(mBinding.root)
        return pageView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ImmersionBar's titleBar adjusts the tab layout so it is not hidden under the status bar.
        ImmersionBar.with(this).titleBar(mBinding.hwTabLt).navigationBarColor(
            R.color.base_theme_color
        ).init()
    }

    /*** 同步刷新未完成作业个数 */
    fun updateNotCompleteHomeworkCount(count: Int) {
        // A count of 0 removes the badge completely, so no "0" is shown.
        if (count == 0) {
            mBinding.hwTabLt.getTabAt(0)?.removeBadge()
        } else {
            // getOrCreateBadge reuses the existing badge after the first call. If the tab does not
            // exist, the safe calls skip the update.
            mBinding.hwTabLt.getTabAt(0)?.orCreateBadge?.apply {
                backgroundColor = Color.parseColor("#FFFC3F3F")
                number = count
            }
        }
    }

    /*** 同步刷新未审阅的作业个数 */
    fun updateNotCheckHomeworkCount(count: Int) {
        if (count == 0) {
            mBinding.hwTabLt.getTabAt(1)?.removeBadge()
        } else {
            mBinding.hwTabLt.getTabAt(1)?.orCreateBadge?.apply {
                backgroundColor = Color.parseColor("#FFFC3F3F")
                number = count
            }
        }
    }
}
