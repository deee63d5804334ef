/*
 * Shows the result of a textbook choice exercise, using params handed over by the question
 * fragment. initParams reads the ids and the guid from the intent. initView sets up the page from
 * the params' flags. initData asks for the preview result of that guid, sends a successful
 * response to the view model for conversion, and renders the converted data. When no commits
 * remain, the right-title action is turned off; otherwise it reopens the question activity with
 * the same params.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.choice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.adapter.CommonChoiceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 教材选择题结果页面
 *
 * @property mAdapter CommonChoiceResultItemAdapter
 * @property mViewModel Lazy<TBChoiceQuestionViewModel>
 * @property mCommonBusViewModel Lazy<CommonBusViewModel>
 * @property mResourceId Int
 * @property mTopicId Int
 * @property mHomeworkId Int
 * @property mResourceCode String
 * @property mGuid String
 * @property mParams HwCommonJumpParams?
 */
internal class TBChoiceQuestionResultActivity : CommonItemResultPage<CommonChoiceQuestionEntity>() {
    /**
     * Both view models are scoped to this activity, so they are separate instances from the ones
     * the question screen uses.
     */
    private val mViewModel by viewModels<TBChoiceQuestionViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()
    override val mAdapter: CommonChoiceResultItemAdapter = CommonChoiceResultItemAdapter()

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""

    private var mTopicId = 0
    private var mHomeworkId = 0

    private var mGuid = ""

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            Intent(activity, TBChoiceQuestionResultActivity::class.java).apply {
                putExtra(PARAMS, entity)
            }.also {
                activity.startActivity(it)
            }
        }
    }


    override fun initParams() {
        // If the extra is missing, the ids stay 0, the strings stay empty and the flags below
        // default to false.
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
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                // A remaining count of 0 or less turns off the retry action. A count of 1, for
                // example, leaves it as initView set it.
                if (it.data.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                // The converted result comes back through the getExercisesResultData observer
                // below.
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.getExercisesResultData().observe(this) {
            val data = it.success
            if (data != null) {
                initContentView(data, 3)
            } else {
                it.error?.debugToast()
                showError()
            }
        }

        // The guid selects which attempt's result to preview.
        mCommonBusViewModel.getPreviewExerciseResult(
            type = "homework",
            guid = mGuid,
            topicId = mTopicId
        )
    }

    // 再做一次按钮
    override fun rightJumpAction() {
        mParams?.let {
            // The same params object is reused, guid and flags included, and then this page
            // closes.
            TBChoiceQuestionActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    /**
     * 通知作答记录列表刷新
     *
     */
    override fun freshEvent() {
        // Posts an event with no parameters on this key, for whichever subscribers listen to it.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }
}
