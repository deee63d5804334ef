/*
 * Shows a homework exercise result page. The static launcher packs jump parameters into an Intent,
 * initParams unpacks them into fields, and initData registers two observers before asking for the
 * preview result. Data passes from CommonBusViewModel's preview result through
 * WordStudyViewModel's conversion, then to initContentView or to an error page. The right-title
 * action reopens HwWordStudyActivity with the same parameters and closes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.word_study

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

/**
 * @Description 作业-预览结果页
 */
class  HwWordStudyResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {

        // 传递数据用的key
        private const val PARAMS = "params"

        fun startActivity(
            activity: Activity,
            item: HwCommonJumpParams
        ) {
            val intent = Intent(activity, HwWordStudyResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mHomeworkId = 0
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mGuid = ""
    private var mResourceCode = ""

    private val mViewModel: WordStudyViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override fun initParams() {
        showLoading()
        // If the extra is missing, every field below falls back to 0 or an empty string, and the
        // request in initData still goes out with those values.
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
        // When parameters are missing, feedback support and the right title both default to off.
        showDynamicPage(mParams?.supportFeedback ?: false)
        coverDefaultRightTitleStrategy(mParams?.showRightTitle ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                // With no commits left (a count of 0 or below), the right title is hidden,
                // overriding what initView set.
                if (it.data.info.remain_commit_count < 1) {
                    coverDefaultRightTitleStrategy(false)
                }
                mViewModel.transWordExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }
        mViewModel.wordExercisesResult.observe(this) {
            val success = it.success
            if (success != null) {
                initContentView(success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        // Called only after both observers are registered, so the response is handled. Only guid
        // and topicId are sent with the fixed "homework" type.
        mCommonBusViewModel.getPreviewExerciseResult("homework", mGuid, topicId = mTopicId)
    }


    /**
     * 通知刷新作业预览详情
     */
    override fun freshEvent() {
        // Posts to a fixed key, so any observer of that key refreshes its preview detail.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override val mAdapter by lazy { PinyinWordSentenceItemAdapter() }

    /**
     * 点击右侧标题的跳转动作
     */
    override fun rightJumpAction() {
        // With null parameters nothing happens, and the page stays open.
        mParams?.let {
            HwWordStudyActivity.startActivity(this, it)
            finishCurrent()
        }
    }
}
