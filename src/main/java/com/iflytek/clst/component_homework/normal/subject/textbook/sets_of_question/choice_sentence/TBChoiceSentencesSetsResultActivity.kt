/*
 * Shows the result of a textbook sentence-choice question set. It reads the jump parameters from
 * the intent and requests a preview of the exercise result for the stored guid and topic. On
 * success it passes the preview to its own view model, whose converted result fills the common
 * item list. The right title offers a redo, which reopens the question activity with the same
 * parameters and closes this page. That title is turned off when the preview reports no commits
 * left.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence

import android.app.Activity
import android.content.Intent

import androidx.activity.viewModels

import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.adapter.CommonResultChoiceSentencesSetsItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 教材 选择语句套题 结果页
 */
class TBChoiceSentencesSetsResultActivity :
    CommonItemResultPage<CommonChoiceSentencesSetsEntity>() {

    companion object {

        private const val PARAMS = "params"

        /**
         * The params go in as an extra; initParams reads them back under the same key.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBChoiceSentencesSetsResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mResourceCode = ""
    private var mTopicId = 0
    private var mResourceId = 0
    private var mHomeworkId = 0
    private var mGuid = ""
    private var mParams: HwCommonJumpParams? = null

    /**
     * Scoped to this activity, so it is a separate instance from the one used by the question
     * screen's activity.
     */
    private val mViewModel by viewModels<TBChoiceSentencesSetsViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter = CommonResultChoiceSentencesSetsItemAdapter()

    override fun initParams() {
        // Missing extras leave the ids at 0 and the guid empty, and those values are then sent as
        // they are in the preview request.
        mParams = intent.getParcelableExtra<HwCommonJumpParams>(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        // Both flags default to false when no params were passed; the question fragment sets them
        // to true before opening this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.apply {
            previewExerciseResult.observe(this@TBChoiceSentencesSetsResultActivity) {
                if (it is KResult.Success) {
                    // A remaining commit count below 1 turns the redo title off, but the result is
                    // still converted and shown.
                    if (it.data.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transExercisesResponseToResult(it.data)
                } else {
                    showError()
                }
            }
        }
        // Success data fills the list; otherwise the error view is shown.
        mViewModel.exercisesResultData.observe(this@TBChoiceSentencesSetsResultActivity) { it ->
            it.success?.let { data ->
                initContentView(data, 3)
            } ?: run {
                it.error?.debugToast()
                showError()
            }
        }
        // Loads the preview for the session guid; the reply arrives through the
        // previewExerciseResult observer above.
        mCommonBusViewModel.getPreviewExerciseResult(
            type = "homework",
            guid = mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Redo starts a new question screen with the same params, then closes this result
            // page.
            TBChoiceSentencesSetsActivity.startActivity(this@TBChoiceSentencesSetsResultActivity, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a parameterless message on this string key, which reaches any observer registered
        // for it.
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }
}
