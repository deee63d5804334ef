/*
 * Shows the scored result of a homework passage exercise. initParams reads the guid and ids from
 * the intent, and initView uses the params flags to set up feedback and the right title. initData
 * then asks for the preview result by guid and topic. A success passes through ExercisesViewModel
 * into passageExercisesResultData, whose success fills the content. The right title relaunches the
 * exercise with the same params, and freshEvent posts a refresh message on the event bus.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.passage

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.passage.CommonPinyinPassageResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class HwSuPassageResultActivity : CommonPinyinPassageResultPage() {

    companion object {
        private const val PARAMS = "params"
        /**
         * The params go in as a Parcelable extra under the same key that initParams reads.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            Intent(activity, HwSuPassageResultActivity::class.java).apply {
                putExtra(PARAMS, item)
            }.run {
                activity.startActivity(this)
            }
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private val mViewModel: ExercisesViewModel by viewModels()
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mResourceId: Int = 0
    private var mResourceCode = ""
    private var mGuid = ""
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override fun initParams() {
        // A missing extra leaves an empty guid and zero ids, so the preview request below is sent
        // with those values.
        mParams = intent?.getParcelableExtra(PARAMS)
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        // Both flags default to false unless the caller, such as the passage fragment, set them to
        // true.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    val data = it.data
                    // For example, remain_commit_count 0 hides the right title even when
                    // showRightTitle was true, so no retry can be started.
                    if (data.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transPassageExercisesResponseToResult(data)
                }
                else -> {
                    showError()
                }
            }
        }
        mViewModel.passageExercisesResultData.observe(this) {
            when {
                it.success != null -> {
                    initContentView(it.success!!)
                }

                else -> {
                    // The same error page is shown when the conversion yields no success.
                    it.error?.debugToast()
                    showError()
                }
            }
        }
        // This is sent after both observers are registered, so its response reaches them.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        //right Jump
        mParams?.also {
            // The params reused here still carry the previous guid and the flags set to true.
            HwSuPassageActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // This posts with no payload. Any observer of this key reacts.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }
}
