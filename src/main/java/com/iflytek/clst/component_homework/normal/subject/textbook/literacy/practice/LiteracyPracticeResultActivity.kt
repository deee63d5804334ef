/*
 * Shows the result page of a homework literacy practice. Jump parameters come from the launching
 * intent. The shared bus view model fetches the exercise result by guid and topic id, the literacy
 * view model converts that response, and the converted items go to the base result page, which
 * lists them with a pinyin word and sentence adapter. initData relies on initParams having already
 * filled mGuid and mTopicId before it sends the request.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.LiteracyViewModel
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.preview.LiteracyPreviewActivity
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapterV2
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class LiteracyPracticeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    private var mParams: HwCommonJumpParams? = null
    private var mGuid = ""
    private var mTopicId: Int = 0
    private var mHomeworkId = 0
    private var mResourceId = 0
    private var mResourceCode = ""
    private val mViewModel: LiteracyViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    companion object {
        private const val PARAMS = "params"

        // Writes the params under the same key that initParams reads back.
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, LiteracyPracticeResultActivity::class.java)
            intent.putExtra("params", item)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        showLoading()
        // With no extra, mParams stays null, so every id falls back to 0 or an empty string and
        // the request goes out with an empty guid.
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
        // Feedback support and the right title both default to off when params are absent.
        this.showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        // A successful response is only converted here; the items appear later, when the
        // literacyExercisesResult observer fires. With remain_commit_count at 0, the right-title
        // jump is switched off.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                val t = it.data
                if (t.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transExercisesResponseToResult(t)
            } else {
                showError()
            }
        }
        mViewModel.literacyExercisesResult.observe(this) {
            if (it.success != null) {
                this.initContentView(
                    it.success!!,
                    3
                )
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        mCommonBusViewModel.getPreviewExerciseResult(
            "homework", mGuid, topicId = mTopicId
        )
    }

    /**
     * Posts to this bus key so a listening preview detail page can refresh.
     */
    override fun freshEvent() {
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail")
            .post(NoneParamsMsgEvent)
    }

    /**
     * Opens the preview with the same params and closes this page; nothing happens when params are
     * null.
     */
    override fun rightJumpAction() {
        mParams?.let {
            LiteracyPreviewActivity.startActivity(this@LiteracyPracticeResultActivity, it)
            finishCurrent()
        }
    }

    /**
     * Lazy, so the adapter is only built when the base page first reads it.
     */
    override val mAdapter: PinyinWordSentenceItemAdapterV2 by lazy {
        PinyinWordSentenceItemAdapterV2()
    }
}
