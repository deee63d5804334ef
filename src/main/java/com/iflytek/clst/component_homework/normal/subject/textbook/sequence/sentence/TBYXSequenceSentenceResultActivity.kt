/*
 * Builds the result page for a sequencing-sentence homework item from the parameters it was
 * started with. initParams reads those parameters, and initView shows a loading state. initData
 * then registers two observers and requests the preview result. A successful response goes to
 * TBYXSequenceSentenceViewModel, whose converted list comes back through exercisesResultData and
 * fills the page; any failure on either step shows the error page. The right-title action reopens
 * the exercise screen with the same parameters.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.adapter.CommonYXSequenceSentenceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBYXSequenceSentenceResultActivity :
    CommonItemResultPage<CommonYXSequenceWordEntity>() {

    companion object {

        private const val PARAMS = "params"

        /**
         * The parameters go into the Intent under PARAMS, which is the same key initParams reads
         * back.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {

            activity.startActivity(
                Intent(
                    activity,
                    TBYXSequenceSentenceResultActivity::class.java
                ).apply {

                    this.putExtra(PARAMS, entity)
                })
        }

    }


    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mGuid = ""

    private val mViewModel by viewModels<TBYXSequenceSentenceViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()
    override val mAdapter = CommonYXSequenceSentenceResultItemAdapter()


    override fun initParams() {

        // If the extra is missing, mParams is null and every field falls back to 0 or an empty
        // string. The flags used in initView then fall back to false.
        mParams = intent.getParcelableExtra(PARAMS) as HwCommonJumpParams?
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()

        showLoading()
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {

        // A non-Success KResult goes straight to the error page. A Success hands the log to the
        // view model, and its converted result arrives through the exercisesResultData observer
        // below.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                it.data.let { d ->
                    if (d.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transExercisesResponseToResult(d)
                }
            } else {//这里是错误，跳转失败页面
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            // A null success means the conversion failed. Its message goes to debugToast and the
            // error page is shown instead of content.
            if (it.success != null) {
                initContentView(it.success!!)
            } else {
                it.error?.debugToast()
                showError()
            }
        }

        // This request starts the whole chain, sending the "homework" type, the guid and the topic
        // id. The resource id, resource code and homework id read in initParams are not sent here.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        // Null parameters make this a no-op. Otherwise the exercise screen opens with the same
        // parameters and this page closes.
        mParams?.also {
            TBYXSequenceSentenceActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key so that observers of the key can refresh the
        // preview detail.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)

    }
}
