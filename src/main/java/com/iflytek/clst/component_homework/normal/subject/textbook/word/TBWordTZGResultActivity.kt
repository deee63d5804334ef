/*
 * Shows the result of a textbook word exercise done as homework. initParams reads the launch
 * params from the intent, initView sets up feedback and the right-title action, and initData
 * requests the preview exercise result by guid and topic id. A successful response goes to the
 * textbook view model for conversion, and the converted result either fills the list or leads to
 * the error page.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.word

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBWordTZGResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Puts the jump params into the intent as a parcelable extra under PARAMS, which is the
         * key initParams reads back.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, TBWordTZGResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mHomeworkId = 0
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0

    private var mTopicId: Int = 0
    private var mGuid: String = ""
    private var mResourceCode = ""

    private val mViewModel: TextbookViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy {
        PinyinWordSentenceItemAdapter()
    }

    override fun initParams() {
        showLoading()
        // If the extra is missing, mParams is null, so each id falls back to 0 and each string to
        // empty, and the request in initData is sent with those defaults.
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
        // Both flags default to false when no params arrived.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        // Both observers are registered before the request at the end of this method, so its
        // response has a handler.
        mCommonBusViewModel.previewExerciseResult.observe(this) { result ->
            when (result) {
                is KResult.Success -> {
                    val data = result.data
                    // 判断是否可以重做
                    if (data.info.remain_commit_count < 1) {
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transWordTZGResponseToResult(data)
                }

                else -> {
                    showError()
                }
            }
        }
        mViewModel.wordTZGResult.observe(this) {
            val success = it.success
            // A null success means the conversion produced no result, so the error is passed to
            // debugToast and the error page is shown.
            if (success != null) {
                initContentView(success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }

    override fun freshEvent() {
        // Posts a no-argument event on the "hw_msg_key_fresh_preview_detail" key, so subscribers
        // to that key can reload the preview detail.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override fun rightJumpAction() {
        // Reopens the exercise with the same params and then closes this page; if params are null,
        // nothing happens.
        mParams?.let {
            TBWordTZGActivity.startActivity(this, it)
            finishCurrent()
        }
    }

}
