/*
 * Shows a tabbed list of skill-up resources for the type id passed in the launching intent.
 * initParams reads the id and subscribes to a refresh event; then initData sets the title, gives
 * the id to the activity-scoped SuTabViewModel and observes its resource result. On success each
 * returned group becomes one tab with a SuResourceCoverFragment created for its position, and the
 * whole list is then stored in the view model's levelResult. On error the result is logged and the
 * error view is shown.
 */
package com.iflytek.clst.component_skillup.skillup.list

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.api.SuResListEntity
import com.iflytek.clst.component_skillup.api.SuResourcesResponse
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.jeremyliao.liveeventbus.LiveEventBus

class SuBookListActivity : CommonTabActivity() {

    private val mViewModel: SuTabViewModel by viewModels()

    private var mTypeId = 0

    private val mFragments = arrayListOf<SuResourceCoverFragment>()

    companion object {

        // Intent extra key; if the extra is missing, the id is 0, which getCoverTitle maps to the
        // passage title.
        const val TYPE_ID = "type_id"

        fun startActivity(activity: Activity, typeId: Int) {
            val intent = Intent(activity, SuBookListActivity::class.java)
            intent.putExtra(TYPE_ID, typeId)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mTypeId = intent.getIntExtra(TYPE_ID, 0)
        // The refresh listener is bound to this activity's lifecycle, so refresh events re-query
        // with the id read just above.
        receiveFreshMsg()
    }


    override fun initData() {
        setTopBarTitle(getCoverTitle())
        // A VIP success event rebuilds the whole activity, so this setup runs again from scratch.
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java).observe(this) {
            recreate()
        }
        mViewModel.setTypeId(mTypeId)
        mViewModel.resResult.observe(this) { result ->
            when (result) {
                is KResult.Success -> {
                    handleResult(result.data.items)
                }

                is KResult.Error -> {
                    LogFactory.i("SuBookListActivity", "error:$result")
                    showError()
                }
            }
        }
    }

    private fun handleResult(dataList: List<SuResListEntity>) {
        val titles = arrayListOf<String>()
        // Cleared first so that a refreshed result replaces the old tabs instead of adding to
        // them. Titles and fragments keep the same order, so items A and B become tabs 0 and 1.
        mFragments.clear()
        dataList.forEachIndexed { index, item ->
            titles.add(item.type_name)
            mFragments.add(SuResourceCoverFragment.newInstance(index))
        }
        setTabList(titles, mFragments)
        // Set after the tabs exist; the index given to each fragment matches a position in this
        // list.
        mViewModel.levelResult.value = dataList
    }

    private fun getCoverTitle(): Int {
        return when (mTypeId) {
            // 1-词语综合练习 2-句子综合练习 3-短文综合练习 4-段落对话
            1 -> R.string.su_word
            2 -> R.string.su_sentence
            3 -> R.string.su_passage
            4 -> R.string.su_dialog_challenge
            else -> R.string.su_passage
        }
    }

    /**
     * 接收刷新的Msg，刷新资源列表数据
     */
    private fun receiveFreshMsg() {
        LiveEventBus
            .get("su_msg_key_fresh_res_list", NoneParamsMsgEvent::class.java)
            .observe(this) {
                mViewModel.fresh(mTypeId)
            }
    }
}
