/*
 * Shows the result page for the sentence-reordering exercise. It reads the jump parameters from
 * the launching intent, fetches the preview result for the stored guid and topic, converts it with
 * its own view model, and fills the page. The right title button reopens the exercise with the
 * same parameters and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.adapter.CommonYXSequenceWordResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 教材参考 云讯句子重组 结果页面
 */
class TBYXSequenceWordResultActivity : CommonItemResultPage<CommonYXSequenceWordEntity>() {

    /**
     * Lazy, so the intent is read on first use. The value is null when the extra is missing.
     */
    private val mParams: HwCommonJumpParams? by lazy {
        intent.getParcelableExtra(PARAMS)
    }

    private val mViewModel by viewModels<TBYXSequenceWordViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter = CommonYXSequenceWordResultItemAdapter()

    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTopicId = 0
    private var mHomeworkId = 0

    private var mGuid = ""


    companion object {
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBYXSequenceWordResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

        private const val PARAMS = "params"
    }

    /**
     * If the params are null, every field keeps its default.
     */
    override fun initParams() {
        mParams?.apply {
            mResourceId = this.resourceId
            mResourceCode = this.resourceCode ?: ""
            mTopicId = this.topicId ?: 0
            mHomeworkId = this.homeworkId ?: 0
            mGuid = this.guid ?: ""
        }
    }

    override fun initView() {
        super.initView()
        showLoading()
        // Both flags are false when the params are missing. The fragment sets both to true before
        // it opens this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        //拉取数据
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            // Only a Success result is converted. Every other result shows the error page.
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }
        //转换数据
        mViewModel.exercisesResultData.observe(this) {
            // A null success value shows the error page, even when error is also null.
            it.success?.let { data ->
                initContentView(data)
            } ?: kotlin.run {
                it.error?.debugToast()
                showError()
            }
        }

        // The request depends on the guid and topic id that initParams copied from the params.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework",
            mGuid,
            topicId = mTopicId
        )
    }

    override fun rightJumpAction() {
        // Does nothing without params. Otherwise it reopens the exercise and then closes this
        // page.
        mParams?.let {
            TBYXSequenceWordActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a message with no data under this key on the app-wide event bus.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }


}
