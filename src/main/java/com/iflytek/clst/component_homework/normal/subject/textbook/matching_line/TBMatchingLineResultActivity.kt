/*
 * Shows the graded result of a homework matching-line exercise, identified by the guid in the
 * intent params. initParams reads the params, and initView starts loading and applies the feedback
 * and right-title options. initData requests the preview result, converts it through
 * TBMatchingLineViewModel and renders it with the matching-line result adapter. The right-title
 * action restarts the exercise with the same params, and freshEvent broadcasts a refresh on the
 * event bus.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.card.adapter.CommonMatchingLineResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBMatchingLineResultActivity :
    CommonItemResultPage<CommonMatchingLineEntity>() {
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mGuid = ""

    /**
     * Scoped to this activity, so all displayed data comes from the preview request made in
     * initData.
     */
    private val mViewModel: TBMatchingLineViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    override val mAdapter = CommonMatchingLineResultItemAdapter()

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        // The guid is the key for the preview request; params that never received one give an
        // empty value here.
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showLoading()
        showDynamicPage(mParams?.supportFeedback ?: false)
        // The caller sets the initial right-title state, and initData may turn it off again.
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }


    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this, { result ->
            if (result is KResult.Success) {
                val data = result.data
                // Example: remain_commit_count 0 hides the redo entry, while 1 or more keeps the
                // state set in initView.
                if (data.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transExercisesResponseToResult(data)
            } else {
                showError()
            }
        })

        // Second step of the chain: the converted result is rendered, and a missing success shows
        // the error page.
        mViewModel.exercisesResultData.observe(this, { data ->
            val success = data.success
            if (success != null) {
                initContentView(success)
            } else {
                data.error?.let { debugToast(it) }
                showError()
            }
        })

        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }

    /**
     * Redo reopens the exercise with the unchanged params and closes this page; with null params
     * nothing happens.
     */
    override fun rightJumpAction() {
        mParams?.let {
            TBMatchingLineActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    //刷新预览列表状态
    override fun freshEvent() {
        // Posts on a string key, so any listener registered on the same key gets the refresh for
        // its preview detail list.
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    companion object {
        private const val PARAMS = "params"

        /**
         * The params are put under the same PARAMS key that initParams reads.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBMatchingLineResultActivity::class.java).also {
                it.putExtra(PARAMS, entity)
            }
            activity.startActivity(intent)
        }
    }
}
