/*
 * Shows one section's content as tabs, with one TextbookContentListFragment per category.
 * initParams reads the title and section id from the launching intent, gets the view model and
 * subscribes to the refresh bus message. initData then observes contentList and sets sectionId,
 * and each successful result rebuilds the tabs. A refresh message tells the current fragment to
 * refresh and sets sectionId again, and mIsRefresh makes the observer skip the next emission so
 * the tabs are not rebuilt. mViewModel is lateinit and only assigned in initParams, so initParams
 * has to run before initData.
 */
package com.iflytek.clst.component_textbook.normal.home.contentlist

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.common.TbCommonViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.jeremyliao.liveeventbus.LiveEventBus

class TextbookContentListActivity : CommonTabActivity() {
    /**
     * True from refresh until the next contentList emission, which is then swallowed and clears
     * it.
     */
    private var mIsRefresh = false
    private var mSectionId = 0
    private lateinit var mViewModel: TbCommonViewModel
    private var mTitle = ""
    /**
     * Index-matched with the tab names built in handleResult, and refresh looks up the visible
     * tab's fragment here.
     */
    private val mFragments = arrayListOf<TextbookContentListFragment>()

    companion object {
        private const val TAG = "TextbookContentListActivity"
        private const val TITLE = "title"
        private const val SECTION_ID = "section_id"

        // Callers pass the title and section id only through these intent extras.
        fun startTextbookContentListActivity(activity: Activity, title: String, sectionId: Int) {
            val intent = Intent(activity, TextbookContentListActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(SECTION_ID, sectionId)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mTitle = intent.getStringExtra(TITLE) ?: ""
        // A missing extra falls back to section id 0.
        mSectionId = intent.getIntExtra(SECTION_ID, 0)
        val viewModelFactory = TbInjectUtils.provideCommonViewModelFactory()
        mViewModel = ViewModelProvider(this, viewModelFactory).get(TbCommonViewModel::class.java)
        receiveRefreshMsg()
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(mTitle)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Success rebuilds the tabs, Error logs and shows the error view, and any other result is
        // ignored.
        mViewModel.contentList.observe(this) {
            //刷新不做处理
            if (mIsRefresh) {
                mIsRefresh = false
                return@observe
            } else if (it is KResult.Success) {
                // The !! throws if a Success carries null data.
                handleResult(it.data!!)
            } else if (it is KResult.Error) {
                LogFactory.i(TAG, "error:${it}")
                showError()
            }
        }
        // Assigned only after the observer is attached, so any emission this causes reaches the
        // handler above.
        mViewModel.sectionId.value = mSectionId
    }

    private fun handleResult(dataList: List<TextbookContentApiEntityItem>) {
        val tabNames = arrayListOf<String>()
        // Cleared first so a repeated result replaces the tabs instead of appending; three
        // categories give three tabs and fragments with indexes 0, 1 and 2.
        mFragments.clear()
        dataList.forEachIndexed { index, tabData ->
            tabNames.add(tabData.category_name)
            mFragments.add(TextbookContentListFragment.newInstance(index))
        }
        setTabList(tabNames, mFragments)
    }

    private fun receiveRefreshMsg() {
        LiveEventBus.get("tb_msg_key_fresh_content_list", NoneParamsMsgEvent::class.java).observe(this) {
            refresh()
        }
    }

    private fun refresh() {
        mIsRefresh = true
        // The fragment receives the same index it was created with in handleResult.
        mFragments[getCurrentIndex()].setRefreshAction(getCurrentIndex())
        // Setting the same id again asks for a reload, whose emission the mIsRefresh flag then
        // skips.
        mViewModel.sectionId.value = mSectionId
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, so the home list is told to refresh whenever this screen leaves
        // the foreground.
        LiveEventBus.get<Any>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
