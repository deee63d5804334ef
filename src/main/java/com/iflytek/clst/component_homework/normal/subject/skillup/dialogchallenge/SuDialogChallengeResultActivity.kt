/*
 * Shows the results of a submitted dialog challenge. initParams reads the params from the intent,
 * including the guid set when the challenge ended. initData then requests the preview for that
 * guid. A successful preview goes through SuDialogChallengeViewModel and becomes the item list
 * shown by PinyinWordSentenceItemAdapter. The right-title action opens the challenge again with
 * the same params, and freshEvent broadcasts a refresh on the event bus.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class SuDialogChallengeResultActivity :
    CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            activity.startActivity(
                Intent(
                    activity,
                    SuDialogChallengeResultActivity::class.java
                ).also {
                    it.putExtra(PARAMS, entity)
                })
        }
    }

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0

    private var mResourceCode = ""

    private var mGuid = ""

    private var mTopicId = 0

    private var mHomeworkId = 0

    /**
     * A separate instance scoped to this activity; it shares no state with the fragment's
     * instance.
     */
    private val mViewModel by viewModels<SuDialogChallengeViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy {
        PinyinWordSentenceItemAdapter()
    }

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        // Empty when the params lack a guid, and the preview request below still sends it.
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        super.initView()
        showLoading()
        // Both flags default to false when no params were passed.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    // A count of 0 turns off the right-title action. A count of 1 or more keeps
                    // the setting chosen in initView.
                    if (it.data.info.remain_commit_count < 1) {
                        // 没有剩余次数
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transExercisesResponseToResult(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        mViewModel.exercisesResultData.observe(this) {
            it.success?.let { data ->
                initContentView(data, 1)
            } ?: run {
                it.error?.debugToast()
                showError()
            }
        }

        // Needs initParams to have run first, since it reads mGuid and mTopicId.
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Restarts the challenge with the same params object, so the flags and guid set
            // earlier carry over.
            SuDialogChallengeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key so any subscriber can reload the preview
        // details.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }
}
