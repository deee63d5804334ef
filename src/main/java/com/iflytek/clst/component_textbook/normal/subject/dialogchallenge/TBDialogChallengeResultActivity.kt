/*
 * Shows the saved result of a dialog challenge and lets the learner retry it. Launch parameters
 * arrive as a serializable extra and are unpacked into the resource id, resource code and guid.
 * The guid and resource id drive a preview-result request in the common view model. The raw
 * response is converted by the dialog view model, and the converted result either fills the
 * content list or shows the error page.
 */
package com.iflytek.clst.component_textbook.normal.subject.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 对话挑战结果页
 */
class TBDialogChallengeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {

        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            activity.startActivity(Intent(activity, TBDialogChallengeResultActivity::class.java).also {
                it.putExtra(PARAMS, entity)
            })
        }

    }

    private var mParams: TBCommonJumpParams? = null

    private var mResourceId = 0 //所属资源ID
    private var mResourceCode = "" //业务ID
    private var mGuid = ""

    private val mViewModel: TBDialogChallengeViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy { PinyinWordSentenceItemAdapter() }

    override fun initParams() {
        // A missing or mistyped extra leaves mParams null, so the fields below keep their defaults
        // (0 and "").
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // A null supportFeedback counts as false.
        showDynamicPage(mParams?.supportFeedback == true)
    }

    /**
     * Both observers are registered before the request is sent, and the request uses the guid and
     * resource id read in initParams.
     */
    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            val success = it.success
            // A null success means the conversion failed, so any error is shown as a debug toast
            // and then the error page appears.
            if (success != null) {
                initContentView(success, 1)
            } else {
                it.error?.debugToast()
                showError()
            }
        }

        //获取对话挑战练习记录
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // The same params object is changed and passed on, so the retried challenge opens
            // without a title; this page then closes.
            it.showTitle = false
            TBDialogChallengeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Tells subscribers to the content-list key to reload.
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

}
