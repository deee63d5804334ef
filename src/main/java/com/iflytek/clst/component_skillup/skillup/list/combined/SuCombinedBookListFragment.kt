/*
 * Shows one lazily loaded resource list, split into inner tabs, for the type id it receives in its
 * arguments. lazyInit picks the loader by that id: type 5 fetches "cnword" resources through the
 * common bus view model, and type 1 goes through the tab view model. Both paths turn the result
 * items into one tab and one child fragment per item, then publish the full item list on a
 * levelResult in their view model. Two event bus messages trigger reloads, and a character refresh
 * republishes data without rebuilding the tabs.
 */
package com.iflytek.clst.component_skillup.skillup.list.combined

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.iflytek.clst.component_skillup.api.SuResListEntity
import com.iflytek.clst.component_skillup.databinding.SuFragmentCombinedBookListBinding
import com.iflytek.clst.component_skillup.skillup.list.SuResourceCoverFragment
import com.iflytek.clst.component_skillup.skillup.list.SuTabViewModel
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyApiResponse
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.clst.component_skillup.skillup.literacy.list.LiteracyResListFragment
import com.iflytek.library_business.commontab.TabFragmentMangerPagerAdapter
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.jeremyliao.liveeventbus.LiveEventBus

class SuCombinedBookListFragment : LazyLoadFragment() {

    companion object {
        private const val FRAGMENT_TYPE = "fragment_type"

        /**
         * The index is stored under FRAGMENT_TYPE and read back in initArguments as the type id,
         * so it must be 5 or 1 for any data to load.
         */
        fun newInstance(index: Int): SuCombinedBookListFragment {
            val fragment = SuCombinedBookListFragment()
            val bundle = Bundle()
            bundle.putInt(FRAGMENT_TYPE, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mBinding by lazy { SuFragmentCombinedBookListBinding.inflate(layoutInflater) }

    private var mTypeId = 0
    private val mTabViewModel by viewModels<SuTabViewModel>()
    private val mLiteracyViewModel by viewModels<LiteracyViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override fun initArguments() {
        super.initArguments()
        // With no arguments or no key, the id stays 0, which matches neither branch in lazyInit.
        mTypeId = arguments?.getInt(FRAGMENT_TYPE) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays shown until setTabList calls showContent or a request fails; an id other
        // than 5 or 1 never leaves it.
        showLoading()
        receiveFreshMsg()
    }

    override fun lazyInit() {
        super.lazyInit()
        when (mTypeId) {
            5 -> {
                //汉字
                requestCharacterData()
            }
            1 -> {
                //词语
                requestWordData()
            }
        }
    }

    //region 词语
    private fun requestWordData() {
        mTabViewModel.setTypeId(mTypeId)
        // Only Success and Error are handled; any other result leaves the view unchanged.
        mTabViewModel.resResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    handleWordResult(it.data.items)
                }
                is KResult.Error -> {
                    showError()
                }
            }
        }
    }

    private fun handleWordResult(dataList: List<SuResListEntity>) {
        val titleList = arrayListOf<String>()
        val fragList = arrayListOf<SuResourceCoverFragment>()
        // Tab position equals list position: with three entries, tabs 0, 1 and 2 get cover
        // fragments created with indexes 0, 1 and 2, each titled by its type_name.
        dataList.forEachIndexed { index, suResBean ->
            titleList.add(suResBean.type_name)
            fragList.add(SuResourceCoverFragment.newInstance(index, false))
        }

        setTabList(titleList, fragList)
        // Published after the tabs are set; children receive only their index, not the entry
        // itself.
        mTabViewModel.levelResult.value = dataList
    }
    //endregion

    //region 汉字
    private fun requestCharacterData(isRefresh: Boolean = false) {
        // A new observer is registered on every call, including each refresh, and it lives with
        // the view lifecycle.
        mCommonBusViewModel.getResourceListByType("cnword", 0, LiteracyApiResponse::class.java).observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    handleCharacterResult(it.data, isRefresh)
                }
                else -> {
                    // On refresh, a failure is ignored so the tabs already shown stay on screen.
                    if (!isRefresh) {
                        showError()
                    }
                }
            }
        }
    }

    private fun handleCharacterResult(data: LiteracyApiResponse, isRefresh: Boolean = false) {
        // A refresh keeps the existing tabs and child fragments and only republishes the items
        // below, so the tab count does not follow a changed item count.
        if (!isRefresh) {
            val titleList = arrayListOf<String>()
            val fragList = arrayListOf<LiteracyResListFragment>()
            // Null items produce no tabs, and the empty lists still reach setTabList.
            data.items?.forEachIndexed { index, bean ->
                titleList.add(bean.class_name)
                fragList.add(LiteracyResListFragment.newInstance(index, false))
            }

            setTabList(titleList, fragList)
        }

        // Set on both the first load and refresh paths, and holds null when the response has no
        // items.
        mLiteracyViewModel.levelResult.value = data.items
    }
    //endregion

    private fun setTabList(titleList: List<String>, fragList: List<BaseFragment>) {
        mBinding.viewpager2.adapter = TabFragmentMangerPagerAdapter(fragList, childFragmentManager, lifecycle)
        // ViewPager2 rejects a limit below 1 other than its default constant, so an empty list
        // falls back to 1. Otherwise every page is kept alive; for example, four tabs give a limit
        // of 4.
        mBinding.viewpager2.offscreenPageLimit = if (fragList.size <= 0) 1 else fragList.size
        TabLayoutMediator(mBinding.tabLt, mBinding.viewpager2) { tab, position ->
            tab.setCustomView(com.iflytek.clst.component_skillup.R.layout.su_item_combined_book_list_tab)
            val tabNameTv = tab.customView?.findViewById<View>(com.iflytek.clst.component_skillup.R.id.tabNameTv) as? TextView
            tabNameTv?.text = titleList[position]
            // The selected state is copied once when the tab is bound, and titleList needs an
            // entry for every fragment position.
            tabNameTv?.isSelected = tab.isSelected
        }.attach()

        // Hands the inflated binding root to the base class in place of the loading state.
        showContent(mBinding.root)
    }

    private fun receiveFreshMsg() {
        // Both messages are observed on every instance whatever its type id, so a type 5 fragment
        // also calls fresh and a type 1 fragment also requests character data.
        LiveEventBus.get("su_msg_key_fresh_res_list", NoneParamsMsgEvent::class.java).observe(this) {
            mTabViewModel.fresh(mTypeId)
        }

        LiveEventBus.get("su_msg_key_fresh_literacy_list", NoneParamsMsgEvent::class.java).observe(this) {
            requestCharacterData(true)
        }
    }

}
