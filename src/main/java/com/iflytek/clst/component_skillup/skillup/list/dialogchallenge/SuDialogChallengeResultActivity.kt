/*
 * Shows the results of a finished skill-up dialog challenge. initData fetches the preview for the
 * guid and resource id, and the view model converts a successful response. That converted result
 * is then rendered with the pinyin word and sentence adapter. The top-right action reopens the
 * challenge with the same params. freshEvent broadcasts a delayed refresh message on an event bus
 * key.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class SuDialogChallengeResultActivity: CommonItemResultPage<CommonWordSentenceItemEntity>() {

    /**
     * These view models are scoped to this activity, separate from the instances the challenge
     * fragment used.
     */
    private val mViewModel: SuDialogChallengeViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy { PinyinWordSentenceItemAdapter() }

    private var mParams:CommonJumpParams?= null
    private var mResourceId = 0
    private var mResourceCode:String=""
    private var mGuid = ""

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId?:0
        mResourceCode = mParams?.resourceCode?:""
        // Set by the challenge fragment before launch; the preview request depends on it.
        mGuid = mParams?.guid?:""
    }

    override fun initView() {
        super.initView()
        // The challenge fragment sets supportFeedback to true before starting this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                //转化数据
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) { dataWrap ->
            if (dataWrap.success != null) {
                initContentView(dataWrap.success,1)
            } else {
                dataWrap.error?.debugToast()
                showError()
            }
        }

        mCommonBusViewModel.getPreviewExerciseResult(
            "skillup",
            mGuid,
            mResourceId
        )
    }

    //顶部区域重新加载按钮点击
    override fun rightJumpAction() {
        // Does nothing if the params are missing.
        val params = mParams ?: return
        // The same params object is reused, guid included, with the title hidden for the
        // relaunched challenge.
        params.showTitle = false
        SuDialogChallengeActivity.startActivity(this@SuDialogChallengeResultActivity,params)
        finishCurrent()
    }

    override fun freshEvent() {
        // After 1000 ms, posts to every listener on this key.
        handler.postDelayed(
            {
                LiveEventBus.get<Any>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
            }, 1000
        )
    }

    companion object {

        private const val PARAMS = "params"

        /**
         * The params travel as an extra under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: CommonJumpParams) {
            val intent = Intent(activity, SuDialogChallengeResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

}
