/*
 * Shows the six HSK levels as tabs over a ViewPager2, with one content fragment per level. A
 * sticky event bus value chooses the starting tab. A loading view appears at view creation and is
 * swapped for the content in lazyInit. Each resume requests study plan and HSK paper data through
 * an activity-scoped view model.
 */
package com.iflytek.clst.component_ko.main.home.hsk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentHskTabBinding
import com.iflytek.clst.component_ko.entity.AITab
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.question.MockTypes
import com.iflytek.library_business.commontab.TabFragmentPagerAdapter
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.utils.ViewModelFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.properties.Delegates

open class KoHomeHskTabFragment : LazyLoadFragment() {
    /**
     * List order fixes tab positions: HSK1 is position 0, so a level's position is the level minus
     * one.
     */
    private val mHskList = listOf(AITab.HSK1, AITab.HSK2, AITab.HSK3, AITab.HSK4, AITab.HSK5, AITab.HSK6)

    private val mBinding by lazy { KoFragmentHskTabBinding.inflate(layoutInflater) }

    /**
     * Scoped to the activity, so fragments that ask the same provider share one instance. Reading
     * it before the fragment is attached throws IllegalStateException.
     */
    private val mViewModel: KoViewModel by lazy {
        val attach = activity
        if (attach != null) {
            val vmFactory = ViewModelFactory(arguments)
            ViewModelProvider(attach, vmFactory).get(KoViewModel::class.java)
        } else {
            throw IllegalStateException("Activity Not Attach")
        }
    }

    /**
     * Each assignment calls setTabSelected, which does nothing until the pager has an adapter.
     */
    private var mInitPos: Int by Delegates.observable(0) { _, _, newValue -> setTabSelected(newValue) }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
    }

    override fun initFragmentView() {
        super.initFragmentView()
        initTabView()
    }

    override fun initArguments() {
        super.initArguments()
        LiveEventBus.get("ko_msg_key_home_tab_id", Int::class.java)
            .observeSticky(this@KoHomeHskTabFragment) {
                // Tab ids are 1-based, and ids of zero or less are ignored. For example, id 3 sets
                // position 2, the HSK3 tab.
                if (it > 0) {
                    mInitPos = it - 1
                }
            }
    }

    private fun initTabView() {
        val titles = mutableListOf<String>()
        val fgList = arrayListOf<Fragment>()
        for (item in mHskList) {
            titles.add(item.tabName)
            fgList.add(KoHomeHskContentFragment.newInstance(item.tabId, item.hasWriting))
        }
        mBinding.contentVp.adapter = TabFragmentPagerAdapter(fgList, requireActivity())
        // Keeps all six pages alive offscreen. The coerce keeps the limit from being zero, which
        // ViewPager2 rejects.
        mBinding.contentVp.offscreenPageLimit = fgList.size.coerceAtLeast(1)

        TabLayoutMediator(
            mBinding.topTab, mBinding.contentVp
        ) { tab, position ->
            tab.setCustomView(R.layout.ko_item_home_hsk_tab)
            val customVew = tab.customView
            val itemTextView = customVew?.findViewById<TextView>(R.id.tabNameTv)
            itemTextView?.text = titles[position]
            itemTextView?.isSelected = tab.isSelected
        }.attach()

        // Reapplies a position that arrived before the adapter existed.
        setTabSelected(mInitPos)
    }

    override fun lazyInit() {
        super.lazyInit()
        showContent(mBinding.root)
    }

    override fun onResume() {
        super.onResume()
        // 获取学习计划数据
        mViewModel.fetchWordStudyPlanData().observe(this) { }
        // 获取Exam试卷列表
        mViewModel.getPaperList(MockTypes.HSK.serverType).observe(this) { }
    }

    /**
     * 选中[position]位置的Tab
     */
    private fun setTabSelected(position: Int) {
        // 选中Tab
        mBinding.contentVp.adapter?.let {
            // Clamps the position into 0..itemCount. For example, -2 becomes 0.
            val realPosition = position.coerceAtLeast(0).coerceAtMost(it.itemCount)
            mBinding.contentVp.setCurrentItem(realPosition, false)
        }
    }

    companion object {
        fun newInstance(): KoHomeHskTabFragment {
            return KoHomeHskTabFragment().apply {
                val bundle = Bundle()
                arguments = bundle
            }
        }
    }
}
