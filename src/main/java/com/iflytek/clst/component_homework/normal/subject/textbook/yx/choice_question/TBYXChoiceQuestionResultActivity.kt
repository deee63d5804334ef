/*
 * Shows the result of a choice-question exercise for a homework topic. initParams unpacks the
 * launch parameters from the intent. initData then asks CommonBusViewModel for the preview result.
 * A successful response goes to TBYXChoiceQuestionViewModel for conversion, and the converted data
 * either fills the result page or brings up the error view. The right-title action reopens the
 * answering screen with the same parameters, and freshEvent posts a refresh message on the event
 * bus.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.adapter.CommonChoiceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBYXChoiceQuestionResultActivity :
    CommonItemResultPage<CommonChoiceQuestionEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The whole parameter object travels as one extra under PARAMS, so it must be Parcelable
         * for initParams to read it back with getParcelableExtra.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBYXChoiceQuestionResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mGuid = ""

    private val mViewModel: TBYXChoiceQuestionViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    override val mAdapter = CommonChoiceResultItemAdapter()

    override fun initParams() {
        // If the extra is missing, every field falls back to 0 or an empty string, so the later
        // request is sent with an empty guid.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        // While mParams is null, both feedback support and the right title default to off.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    val res = it.data
                    // For example, a remain_commit_count of 0 hides the right title so no retry
                    // jump is offered, while 1 or more keeps the choice made in initView.
                    if (res.info.remain_commit_count < 1) { // 不允许再次作答了
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transExercisesResponseToResult(res)
                }
                else -> {
                    showError()
                }
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            // Success takes priority: when success is non-null the content is built and the
            // observer returns. Otherwise any error text is toasted and the error page is shown,
            // which also happens when both are null.
            it.success?.let {
                initContentView(it, 3)
                return@observe
            }
            it.error?.let {
                debugToast(it)
            }
            showError()
        }

        // The request is sent only after both observers are registered, so its response reaches
        // them.
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            TBYXChoiceQuestionActivity.startActivity(this, it)
            // The page closes only after the answering screen is launched, and nothing happens at
            // all when mParams is null.
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Listeners must subscribe to this exact key string to receive the parameterless refresh
        // event.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

}
