/*
 * Shows the analysis page for a finished choice exercise. It reads the params from the intent and
 * requests the preview result by guid and resource id. The view model converts that result into
 * data for CommonChoiceResultItemAdapter. The right jump action reopens the exercise, and
 * freshEvent posts a bus message so the content list refreshes.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

import android.app.Activity
import android.content.Intent

import androidx.activity.viewModels

import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.adapter.CommonChoiceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * @describe: 选择题界面的解析结果界面
 */
internal class TBChoiceQuestionResultActivity :
    CommonItemResultPage<CommonChoiceQuestionEntity>() {

    private var mParams: TBCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    /**
     * Both view models are local to this activity, so none of the exercise fragment's state
     * carries over; all data comes from the preview request.
     */
    private val mViewModel: TBChoiceQuestionViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    override val mAdapter: CommonChoiceResultItemAdapter = CommonChoiceResultItemAdapter()


    override fun initParams() {
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        // The guid comes from the fragment's handleFinish. Without params it stays empty, and the
        // preview request is sent with it anyway.
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // The feedback part is shown only when the params ask for it, and the exercise fragment
        // sets that flag to true before it opens this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // This is the first stage: a successful preview is converted by the view model and arrives
        // at the exercisesResultData observer below.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            when {
                it.success != null -> {
                    val contentWrap = it.success!!
                    initContentView(contentWrap, 3)
                }
                else -> {
                    it.error?.debugToast()
                    showError()
                }
            }
        }

        // Sent after both observers are attached, so the result moves through the two stages
        // above.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", guid = mGuid, resourceId = mResourceId)

    }

    override fun rightJumpAction() {
        mParams?.apply {
            showTitle = false
            // Reopens the exercise with the same params, guid and feedback flag included, but with
            // the title hidden, then closes this page.
            TBChoiceQuestionActivity.startActivity(this@TBChoiceQuestionResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // 通知刷新教材内容列表
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }


    companion object {
        private const val PARAMS = "params"

        /**
         * @param activity 常规的Activity使用
         */
        fun startActivity(
            activity: Activity,
            entity: TBCommonJumpParams
        ) {
            val intent = Intent(activity, TBChoiceQuestionResultActivity::class.java)
            // The params go in as an extra under PARAMS, and initParams reads them back under the
            // same key.
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

    }

}
