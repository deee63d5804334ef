/*
 * Shows the result page for textbook copy-character homework. It reads the jump params from the
 * intent, including the guid set during practice. It then requests the preview result for that
 * guid and topic, and converts the response through TBCopyCharViewModel into content for
 * initContentView. The right-title action reopens the practice activity with the same params and
 * closes this page. freshEvent notifies subscribers of the preview-detail key.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.copychar.CommonCopyCharResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBCopyCharResultActivity : CommonCopyCharResultPage() {
    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mGuid = ""
    private var mHomeworkId = 0
    private var mShowRightTitle = false

    /**
     * These are activity-scoped instances that belong to this page, separate from the ones used by
     * the practice activity.
     */
    private val mViewModel: TBCopyCharViewModel by viewModels()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        // The practice fragment sets this to true before opening this page; it is false when the
        // params are missing.
        mShowRightTitle = mParams?.showRightTitle ?: false
    }

    override fun initView() {
        super.initView()
        // Feedback content is shown only when the params set supportFeedback.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(show = mShowRightTitle)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success<*>) {
                val response = it.data as BusPreviewExerciseLogResponse
                // no submissions left: hide the right title entry
                if (response.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(show = false)
                }
                mViewModel.transExercisesResponseToResult(response)
            } else {
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            if (it.success != null) {
                initContentView(it.success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }

        // The guid is "" if it was never set in the params.
        mCommonBusViewModel.getPreviewExerciseResult(
            type = "homework",
            guid = mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        // With no params, nothing happens and this page stays open.
        mParams?.let {
            TBCopyCharActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Subscribers must listen on this exact key; the event carries no data.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBCopyCharResultActivity::class.java)
            // The params are read back under PARAMS in initParams.
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }
}
