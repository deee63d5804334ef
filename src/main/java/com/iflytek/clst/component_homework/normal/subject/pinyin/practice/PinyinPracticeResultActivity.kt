/*
 * Shows the result page for a pinyin practice homework item. The jump params are read from the
 * intent, and the preview exercise result is requested for their guid and topic. The exercises
 * view model turns that result into word and sentence entities, which the pinyin adapter renders.
 * The right-title action reopens the practice screen with the same params and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class PinyinPracticeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The params travel under PARAMS, and initParams reads them back from there, so every
         * caller must pass a HwCommonJumpParams.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            Intent(activity, PinyinPracticeResultActivity::class.java).apply {
                putExtra(PARAMS, item)
            }.let { activity.startActivity(it) }
        }
    }

    private var mGuid = ""

    private var mTopicId = 0

    private var mHomeworkId = 0

    private var mResourceId = 0

    private var mResourceCode = ""

    private var mParams: HwCommonJumpParams? = null

    private val mViewModel by viewModels<ExercisesViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter by lazy { PinyinWordSentenceItemAdapter() }


    /**
     * If the extra is missing, mParams stays null and each id falls back to an empty string or 0,
     * so the later request is still sent with those defaults.
     */
    override fun initParams() {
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
        // Both page options default to false when no params were passed.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                val data = it.data
                // With no commits left, for example remain_commit_count of 0, the right title is
                // hidden so a new attempt is not offered.
                if ((data.info.remain_commit_count) < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transPinyinExercisesResponseToResult(data)
            } else {
                showError()
            }
        }

        // Content is drawn only when the conversion succeeded; otherwise any error is shown as a
        // debug toast and the error page is displayed.
        mViewModel.pinyinExercisesResult.observe(this) {
            it.success?.let {
                initContentView(it)
            } ?: kotlin.run {
                it.error?.debugToast()
                showError()
            }
        }

        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    override fun freshEvent() {
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail").post(
            NoneParamsMsgEvent
        )
    }

    /**
     * Does nothing when no params were received; otherwise it starts practice with the same params
     * and finishes this page.
     */
    override fun rightJumpAction() {
        mParams?.let {
            PinyinPracticeActivity.startActivity(
                this,
                it
            )
            finishCurrent()
        }
    }
}
