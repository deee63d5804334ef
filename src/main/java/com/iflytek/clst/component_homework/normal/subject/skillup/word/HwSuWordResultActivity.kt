/*
 * Shows the graded result of a homework word exercise. Launch parameters are read from the intent,
 * and the preview result is fetched through CommonBusViewModel. ExercisesViewModel then converts
 * it, and the converted items go to initContentView for display with
 * PinyinWordSentenceItemAdapter. The page stays in its loading state until one of the two
 * observers renders content or shows the error view. The right-title action reopens the exercise
 * with the same parameters and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.word

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class HwSuWordResultActivity :
    CommonItemResultPage<CommonWordSentenceItemEntity>() {

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy {
        PinyinWordSentenceItemAdapter()
    }

    private var mGuid: String = ""

    private var mTopicId = 0

    private var mHomeworkId = 0

    private var mResourceId = 0

    private var mResourceCode = ""

    private var mParams: HwCommonJumpParams? = null

    private val mViewModel: ExercisesViewModel by viewModels()

    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    companion object {
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, HwSuWordResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }

        private const val PARAMS = "params"
    }

    override fun initParams() {
        showLoading()
        // If the extra is missing, every field keeps its empty or zero default, so the later
        // request is sent with an empty guid and topic id 0.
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
        // Without params, both the feedback page and the right title are turned off.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key so its subscribers can refresh.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                val responseData = it.data
                val reSubmitCount = responseData.info.remain_commit_count
                // When no resubmissions remain (remain_commit_count 0 or less), the right-title
                // action is switched off even if the launch params enabled it.
                if (reSubmitCount < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transWordExercisesResponseToResult(responseData)
            } else {
                showError()
            }
        }

        mViewModel.wordExercisesResult.observe(this){
            when {
                // A success value wins; otherwise any error text goes to debugToast before the
                // error view is shown.
                it.success != null -> {
                    initContentView(it.success!!)
                }
                else -> {
                    if (it.error != null) {
                        debugToast(it.error!!)
                    }
                    showError()
                }
            }
        }
        // Sent last, after both observers are attached, so the response passes through both
        // handlers in turn.
        mCommonBusViewModel.getPreviewExerciseResult("homework",mGuid,null,mTopicId)
    }

    override fun rightJumpAction() {
        // Does nothing when no params were delivered.
        mParams?.let {
            HwSuWordActivity.startActivity(this, it)
            finishCurrent()
        }
    }
}
