/*
 * Shows the result page of a homework sentence drill. The start helper packs HwCommonJumpParams
 * into the intent, and initParams reads them back with defaults. initData then chains two
 * observers: a preview-result request fetches the exercise log, and ExercisesViewModel turns that
 * log into sentence items that fill the list. A failure at either step shows the error page. The
 * right-title action reopens the drill with the same params and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 句型操练结果
 */

class HwSuSentenceResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    /**
     * Null when the intent carries no params extra; the fields below then fall back to an empty
     * string or zero.
     */
    private var mParams: HwCommonJumpParams? = null

    private var mGuid: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent =
                Intent(activity, HwSuSentenceResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private val mViewModel: ExercisesViewModel by viewModels()

    private val mCommonBusViewModel : CommonBusViewModel by viewModels()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy {
        PinyinWordSentenceItemAdapter()
    }

    override fun initParams() {
        super.initParams()
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this@HwSuSentenceResultActivity, {
            when(it) {
                is KResult.Success -> {
                    val previewExerciseLogResponse = it.data
                    // With no commits left (for example a count of 0), the right-title strategy is
                    // switched off, the same as when showRightTitle is false.
                    if (previewExerciseLogResponse.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    // The converted result is not returned here; it arrives through
                    // sentenceExercisesResult, observed below.
                    mViewModel.transSentenceExercisesResponseToResult(previewExerciseLogResponse)
                }
                else -> {
                    showError()
                }
            }
        })
        mViewModel.sentenceExercisesResult.observe(this,{
            // Only a non-null success value renders content; a null one shows the error page.
            it.success?.let {
                initContentView(it)
            } ?: showError()
        })
        // Sent after both observers are attached; the type is fixed to homework and keyed by guid
        // and topic id.
        mCommonBusViewModel.getPreviewExerciseResult(
            type = "homework",
            guid = mGuid,
            topicId = mTopicId
        )
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key so that observers of the preview detail can
        // refresh.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override fun rightJumpAction() {
        // Does nothing when params are null; otherwise it reopens the drill with the same params
        // and finishes this page.
        mParams?.let {
            HwSuSentenceActivity.startActivity(this@HwSuSentenceResultActivity, it)
            finishCurrent()
        }
    }

}
