/*
 * Shows AI course categories as tabs, each backed by an AICourseListFragment for that tab's id.
 * The tab list comes from the view model's LiveData: on success, handleData rebuilds the titles
 * and fragments and picks the starting tab; otherwise an error state is shown.
 * SharedPreferenceStorage.acTabPosition carries the wanted tab id: a launch extra writes it,
 * handleData consumes it, and page selection writes the current tab's id back. A VIP success event
 * recreates the activity, which fetches and rebuilds the tabs again.
 */
package com.iflytek.clst.component_aicourse.main.course

import androidx.activity.viewModels
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseTab
import com.iflytek.clst.component_aicourse.api.AICourseTabList
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.jeremyliao.liveeventbus.LiveEventBus

class AICourseListActivity : CommonTabActivity() {

    private val mDataList: MutableList<AICourseTab> = mutableListOf()
    private val mTitleList: MutableList<String> = mutableListOf()
    private val mFragments: MutableList<BaseFragment> = mutableListOf()
    private val mViewModel by viewModels<AICourseViewModel>()

    override fun initView() {
        super.initView()
        setTopBarTitle(R.string.ac_ai_course_list_title)
    }

    override fun initData() {
        super.initData()

        mViewModel.fetchTabListData().observe(this) { result ->
            if (result is KResult.Success) {
                handleData(result.data)
                showContent(mBinding.root)
            } else {
                showError()
            }
        }
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java)
            .observe(this) {
                recreate()
            }
    }

    private fun handleData(data: AICourseTabList) {
        // Clearing first keeps a repeated emission from stacking duplicate tabs and fragments.
        mDataList.clear()
        mTitleList.clear()
        mFragments.clear()
        mDataList.addAll(data)

        val intentTabId = intent.getIntExtra("KEY_AI_TAB_ID", -1)
        // A launch extra overrides the stored id. Removing it means that after recreate(), which
        // reuses this intent, the id stored from the last selected page is used instead.
        if (intentTabId != -1) {
            SharedPreferenceStorage.acTabPosition = intentTabId
            intent.removeExtra("KEY_AI_TAB_ID")
        }
        // Select the tab whose id matches the stored one, then clear the stored id
        var initPosition = 0
        data.forEachIndexed { index, aiCourseTab ->
            mTitleList.add(aiCourseTab.name)
            mFragments.add(AICourseListFragment.newInstance(aiCourseTab.id))

            // For tab ids 5, 8 and 12 with a stored 8, initPosition becomes 1; with no match, the
            // first tab is selected.
            if (SharedPreferenceStorage.acTabPosition == aiCourseTab.id) {
                SharedPreferenceStorage.acTabPosition = -1
                initPosition = index
            }
        }
        setTabList(mTitleList, mFragments, initPosition)
    }

    override fun onCurrentPageSelected(position: Int) {
        super.onCurrentPageSelected(position)
        // A position outside mDataList stores 0 rather than throwing.
        SharedPreferenceStorage.acTabPosition = mDataList.getOrNull(position)?.id ?: 0
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
