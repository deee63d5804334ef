/*
 * Shows the result page of a textbook reading-comprehension homework exercise. Launch parameters
 * arrive as a parcelable intent extra and are copied into fields by initParams, which initView and
 * initData then read. initData chains two observers: the preview exercise result from
 * CommonBusViewModel is converted by TextbookViewModel, and that converted result either fills the
 * content list or shows the error state. The right title action reopens the exercise with the same
 * parameters.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.comprehension

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels

import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.adapter.CommonReadingComprehensionItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBReadingComprehensionResultActivity : CommonItemResultPage<CommonReadingComprehensionEntity>() {

    companion object {
        private const val PARAMS = "params"
        /**
         * Stores the parameters under PARAMS, the same key initParams reads them back from.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBReadingComprehensionResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mShowRightTitle = false

    private val mViewModel: TextbookViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter = CommonReadingComprehensionItemAdapter()

    override fun initParams() {
        // If the extra is missing, mParams stays null and every field below falls back to 0, an
        // empty string or false.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mShowRightTitle = mParams?.showRightTitle ?: false
    }

    override fun initView() {
        super.initView()
        // Feedback support defaults to false when no parameters were passed.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mShowRightTitle)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    val data = it.data
                    // No submissions left: hide the right title action
                    if (data.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    // The converted result is delivered through rcExercisesResultData, which is
                    // observed below.
                    mViewModel.transRCExercisesResponseToResult(data)
                }
                else -> {
                    showError()
                }
            }
        }
        mViewModel.rcExercisesResultData.observe(this) { result ->
            val success = result.success
            if (success != null) {
                // A success result fills the page. A result with no success shows the error page,
                // after an optional debug toast of the error.
                initContentView(success, 3)
            } else {
                result.error?.let {
                    debugToast(it)
                }
                showError()
            }
        }

        // Sent only after both observers are registered, so the response always has a listener on
        // this screen.
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Reuses the same parameters and finishes this page, so going back skips the stale
            // result.
            TBReadingComprehensionActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts an event with no payload to every subscriber of this key.
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }


}
