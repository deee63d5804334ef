/*
 * Shows literacy resource classes as tabs, one tab per item of the "cnword" list of type 0. On the
 * first load, handleResult builds the tab titles and one fragment per item, each created with that
 * item's index. Every load then publishes the item list to LiteracyViewModel.levelResult. A
 * refresh message reloads the list but only updates levelResult, leaving the tabs as they are. A
 * VIP success event recreates the whole activity.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.list

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyApiResponse
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.jeremyliao.liveeventbus.LiveEventBus

class LiteracyResListActivity : CommonTabActivity() {

    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    private val mViewModel: LiteracyViewModel by viewModels()

    override fun initParams() {
        super.initParams()
        // The refresh listener is registered here, in initParams, before initData sends the first
        // request.
        receiveFreshMsg()
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(R.string.su_literacy_class)

        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java).observe(this) {
            // Recreating reruns initParams, initView and initData, so the tabs are rebuilt from a
            // fresh request.
            recreate()
        }
    }

    override fun initData() {
        request()
    }

    private fun request(isRefresh: Boolean = false) {
        mCommonBusViewModel
            .getResourceListByType("cnword", 0, LiteracyApiResponse::class.java)
            .observe(this) {
                if (it is KResult.Success) {
                    handleResult(it.data, isRefresh)
                } else if (!isRefresh) {
                    showError()
                }
            }
    }

    private fun handleResult(entity: LiteracyApiResponse, isRefresh: Boolean = false) {
        // Tabs are built only once. A refresh with a different item count will not add or remove
        // tabs.
        if (!isRefresh) {
            val tabList: MutableList<String> = ArrayList()
            val fragmentList: MutableList<Fragment?> = ArrayList()
            // When items is null, no tabs are added and both empty lists are passed to setTabList.
            // Each fragment gets its item's position; for example, the third class gets index 2.
            entity.items?.forEachIndexed { index, item ->
                tabList.add(item.class_name)
                fragmentList.add(LiteracyResListFragment.newInstance(index))
            }
            setTabList(tabList, fragmentList)
        }

        // This runs on both the first load and refreshes. With null items, the value becomes null.
        mViewModel.levelResult.value = entity.items

    }

    private fun receiveFreshMsg() {
        LiveEventBus.get("su_msg_key_fresh_literacy_list", NoneParamsMsgEvent::class.java)
            .observe(this) {
                // A refresh sends the request with isRefresh set to true, so errors stay silent
                // and the tabs are kept.
                request(true)
            }
    }


    companion object {

        /**
         * Sends no extras. The screen loads everything from the request.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, LiteracyResListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
