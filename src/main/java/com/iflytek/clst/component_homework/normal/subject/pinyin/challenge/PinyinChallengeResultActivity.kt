/*
 * Shows the result page of a pinyin challenge for one homework topic, opened through startActivity
 * with a parcelable HwCommonJumpParams. initParams copies the params into fields, initView sets
 * the feedback area and right title from its flags, and initData starts the load. The preview
 * response from CommonBusViewModel is handed to ExercisesViewModel for conversion, and its
 * converted result fills the list adapter. The right-title action reopens the challenge with the
 * same params.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.challenge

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

class PinyinChallengeResultActivity :
    CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {
        /**
         * Intent extra key, written by startActivity and read back in initParams.
         */
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, PinyinChallengeResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mGuid: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mResourceCode = ""
    /**
     * Kept whole so initView can read its flags and rightJumpAction can pass it on unchanged.
     */
    private var mParams: HwCommonJumpParams? = null


    private val mViewModel by viewModels<ExercisesViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter: PinyinWordSentenceItemAdapter
            by lazy {
                PinyinWordSentenceItemAdapter()
            }

    override fun initParams() {
        super.initParams()
        showLoading()
        // With no extra, mParams stays null and every field below falls back to an empty string or
        // 0.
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
        // Both flags default to false when params are missing.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        /**网络数据*/
        mCommonBusViewModel.previewExerciseResult.observe(this) nn@{ it ->
            if (it is KResult.Success) {
                run {
                    it.data.let {
                        // For example, a count of 0 hides the right title, while 1 or more keeps
                        // the setting chosen in initView.
                        if (it.info.remain_commit_count < 1) {
                            /**提交达上限 不展示*/
                            coverDefaultRightTitleStrategy(false)
                        }
                        // Conversion result arrives through pinyinExercisesResult, observed below.
                        mViewModel.transPinyinExercisesResponseToResult(it)
                    }
                }
            } else {
                // Any KResult other than Success shows the error page.
                showError()
            }
        }
        mViewModel.pinyinExercisesResult.observe(this) nn@{
            val success = it.success
            if (success != null) {
                initContentView(success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        // Sent only after both observers are registered, with the guid and topic id taken from the
        // params.
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework", mGuid, topicId = mTopicId,
        )
    }

    override fun freshEvent() {
        // Posts a parameterless event on this bus key so that listeners of the preview detail can
        // refresh.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Restarts the challenge with the same params and closes this result page; nothing
            // happens if params are null.
            PinyinChallengeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

}
