/*
 * Shows the result of a homework sentence practice as a word/sentence item list on a shared result
 * page. initParams copies the launch params into fields, and initData uses the stored guid and
 * topic id to request the preview result from CommonBusViewModel. A successful response goes to
 * RscViewModel for conversion, and its exercisesResult fills the list. Any failure shows the error
 * state. The right-title action reopens the practice screen with the same params.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapterV2
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class RscPracticeResultActivity: CommonItemResultPage<CommonWordSentenceItemEntity>() {
    private var mParams: HwCommonJumpParams? = null
    private var mGuid: String = ""
    private var mResourceCode = ""
    private var mHomeworkId: Int = 0
    private var mTopicId: Int = 0
    private var mResourceId: Int = 0
    private val mViewModel: RscViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    override val mAdapter: PinyinWordSentenceItemAdapterV2 by lazy { PinyinWordSentenceItemAdapterV2() }


    /**
     * If the extra is missing, every field keeps its "" or 0 default, and those values are sent
     * unchanged in the preview request.
     */
    override fun initParams() {
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mGuid =mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        // With no params, both the feedback section and the right title stay hidden.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle?:false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this){ data ->
            when(data){
                is KResult.Success -> {
                    val exerciseResult = data.data
                    // Once no commits remain, for example when the count is 0, the right title is
                    // hidden again even if the params asked for it.
                    if (exerciseResult.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    // The converted list arrives later through exercisesResult, observed below,
                    // not as a return value.
                    mViewModel.transExercisesResponseToResult(exerciseResult)
                }

                else -> showError()
            }
        }

        mViewModel.exercisesResult.observe(this){ data ->
            data.success?.let {
                initContentView(it, 3)
            } ?: run {
                // The error text appears only through debugToast, and the page still switches to
                // its error state.
                data.error?.debugToast()
                showError()
            }
        }

        mCommonBusViewModel.getPreviewExerciseResult(type = "homework", guid = mGuid, topicId = mTopicId)
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key so listeners can reload the preview detail.
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override fun rightJumpAction() {
        // Without params the action does nothing and this page stays open.
        mParams?.let {
            RscPracticeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, RscPracticeResultActivity::class.java)
            // The key must match the one read in initParams.
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
}
