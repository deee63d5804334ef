/*
 * Shows the graded result of a submitted dialog challenge. initParams reads the jump params from
 * the intent. initData then asks CommonBusViewModel for the preview result by guid and topic,
 * converts a success through TextbookViewModel, and renders it with initContentView. The
 * right-title retry follows the params flag but is hidden once no commits remain. Retrying reopens
 * the challenge activity with the same params and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge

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

class TBDialogChallengeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mShowRightTitle = false

    private val mViewModel by viewModels<TextbookViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy { PinyinWordSentenceItemAdapter() }

    override fun initParams() {
        // A missing extra leaves the ids at 0, the strings at "" and the flags false.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mShowRightTitle = mParams?.showRightTitle ?:false
    }

    override fun initView() {
        super.initView()
        // The challenge fragment's processEnd sets supportFeedback to true before opening this
        // page.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mShowRightTitle)
    }

    override fun initData() {
        // 获取批改相关数据
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    val result = it.data

                    // 是否需要关闭再做一次
                    if (result.info.remain_commit_count < 1) {
                        // For example, remain_commit_count 0 hides the retry even when
                        // showRightTitle was true, while 1 keeps the initial choice.
                        coverDefaultRightTitleStrategy(false)
                    }

                    // The converted result arrives through the observer below.
                    mViewModel.transDCExercisesResponseToResult(result)
                }
                else -> {
                    showError()
                }
            }
        }

        // 转换
        mViewModel.getDialogChallengeExercisesResultData().observe(this) { data ->
            data.success?.let { success->
                initContentView(success, 1)
            } ?: let {
                // A result without success shows its error as a debug toast, then the error page.
                data.error?.debugToast()
                showError()
            }
        }
        // Uses the guid that the challenge fragment passed in; the response drives both observers
        // above.
        mCommonBusViewModel.getPreviewExerciseResult("homework",mGuid,topicId = mTopicId)
    }

    // 3. 重新跳转
    override fun rightJumpAction() {
        // Does nothing when params are null, so this page stays open.
        mParams?.let {
            TBDialogChallengeActivity.startActivity(this@TBDialogChallengeResultActivity,it)
            finishCurrent()
        }
    }

    // 继续做一次的时候，上一页面需要刷新
    override fun freshEvent() {
        // Posts a parameterless event under this key for any listener that refreshes the preview
        // detail.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    companion object{

        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity,TBDialogChallengeResultActivity::class.java)
            // Stored under the same "params" key that initParams reads.
            intent.putExtra(PARAMS,entity)
            activity.startActivity(intent)
        }
    }
}
