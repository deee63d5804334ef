/*
 * Shows the result of a textbook passage reading homework. initParams copies the jump parameters
 * from the intent, and initView uses them to set the right-title button and the feedback section.
 * In initData, two observers form a chain: CommonBusViewModel's preview result goes into
 * TextbookViewModel's conversion, and that conversion's passageResultData then fills the page.
 * Both observers are attached before the request is sent, so its answer cannot be missed.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.passage

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.passage.CommonPinyinPassageResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 课文朗读作业结果界面
 */
class TBPassageResultActivity : CommonPinyinPassageResultPage() {

    /**
     * Null when the intent carries no parameters; every field below then falls back to 0, "" or
     * false.
     */
    private var mParams: HwCommonJumpParams? = null

    // 基本数据成员
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mGuid = ""
    private var mShowRightTitle = false

    private val mViewModel: TextbookViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mShowRightTitle = mParams?.showRightTitle ?: false
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        coverDefaultRightTitleStrategy(mShowRightTitle)
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    val data = it.data
                    // With no commits left, the right-title action is hidden even if the
                    // parameters asked for it, so showRightTitle true with remain_commit_count 0
                    // shows no button.
                    if (data.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transPassageExercisesResponseToResult(data)
                }
                else -> showError()
            }
        }

        // A success fills the content; otherwise any error text is toasted in debug and the error
        // page is shown.
        mViewModel.passageResultData.observe(this) {
            it.success?.apply {
                initContentView(this)
            } ?: apply {
                it.error?.let { msg -> debugToast(msg) }
                showError()
            }
        }

        // Sent last, after both observers exist; with missing parameters it asks with an empty
        // guid and topic 0.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    /**
     * Reopens the passage exercise with the same parameters and closes this page; does nothing
     * when the parameters are null.
     */
    override fun rightJumpAction() {
        mParams?.apply {
            TBPassageActivity.startActivity(this@TBPassageResultActivity, this)
            finishCurrent()
        }
    }

    /**
     * Posts a parameterless event on this key so that pages listening to it can refresh their
     * preview details.
     */
    override fun freshEvent() {
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBPassageResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }
}
