/*
 * Shows the result page for a finished sentence practice. It reads jump parameters from the intent
 * and asks the shared bus view model for the exercise preview by guid. TextbookViewModel then
 * turns that reply into the item list. The base page calls initParams, initView and initData, and
 * initView relies on the fields initParams fills. The right title action restarts the practice
 * with the same parameters, and the title is hidden once no commits remain.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBSentenceResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    private var mParams: HwCommonJumpParams? = null
    private var mGuid = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mResourceId = 0
    private var mResourceCode = ""

    private val mViewModel: TextbookViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    private val adapter by lazy { PinyinWordSentenceItemAdapter() }

    companion object {

        private const val PARAMS = "params"

        /**
         * The parameters object goes in as an extra under PARAMS and is read back in initParams.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, TBSentenceResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    override fun freshEvent() {
        // Posts a message with no arguments on the fresh preview detail key, so listeners on that
        // key can reload.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }

    override val mAdapter: PinyinWordSentenceItemAdapter get() = adapter

    override fun initParams() {
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        // Missing parameters leave the ids at 0 and the strings empty.
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        // Both flags default to false without parameters. The practice fragment sets both to true
        // before opening this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) { response ->
            if (response is KResult.Success) {
                // Example: a remaining count of 0 hides the right title, while 1 or more keeps the
                // choice made in initView.
                if (response.data.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transSentenceExercisesResponseToResult(response.data)
            } else {
                showError()
            }
        }
        // A missing success shows the error view, and the error itself appears only as a debug
        // toast.
        mViewModel.sentenceResult.observe(this) { result ->
            if (result.success != null) {
                initContentView(result.success)
            } else {
                result.error?.debugToast()
                showError()
            }
        }
        // The request goes out after both observers are registered. It is sent under the
        // "homework" type with the stored guid and topic id.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Reopens the practice screen with the same parameters and closes this page. Nothing
            // happens without parameters.
            TBSentenceActivity.startActivity(this, it)
            finishCurrent()
        }
    }
}
