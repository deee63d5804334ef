/*
 * Shows the graded result page for a textbook sentence-sequencing exercise, using the jump
 * parameters passed in the launching intent. initParams copies those parameters into fields that
 * initView and initData then read, so it has to run before both. initData wires up a two-step
 * chain: the preview-exercise response is handed to mViewModel for conversion, and mViewModel's
 * exercisesResultData then feeds initContentView or the error page. Observers are registered
 * before the request is sent.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.card.adapter.CommonChoiceFillingResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBSequencingSentencesResultActivity :
    CommonItemResultPage<CommonSequenceSentenceEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The parameters travel under the PARAMS key and are read back with getParcelableExtra
         * under the same key.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBSequencingSentencesResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mGuid: String = ""

    private val mViewModel by viewModels<TBChoiceFillingViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter = CommonChoiceFillingResultItemAdapter()

    /**
     * Without the extra, mParams stays null and each field falls back to 0 or an empty string, and
     * those values still go into the request.
     */
    override fun initParams() {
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
        // Feedback and the right title both default to off when no parameters were passed.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        //预览练习结果接口回调
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success<BusPreviewExerciseLogResponse>) {
                val data = it.data

                // With no commits left, the right title is turned off: a count of 0 disables it,
                // while 1 keeps what initView chose.
                if ((data.info.remain_commit_count) < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transExercisesResponseToResult(data)

            } else {
                // Any result that is not a Success shows the error page.
                showError()
            }
        }
        //最终结果回调
        mViewModel.exercisesResultData.observe(this) {
            // A success takes priority; otherwise any error text is shown through debugToast
            // before the error page.
            if (it.success != null) {
                initContentView(it.success!!)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)

    }


    /**
     * Does nothing without parameters; otherwise it reopens the exercise with the same parameters
     * and closes this page.
     */
    override fun rightJumpAction() {
        mParams?.let {
            TBSequencingSentencesActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }

}
