/*
 * Shows the graded result of a self-set sentence exercise. initParams reads the jump params from
 * the intent, and initView applies the feedback and right-title options. initData then chains two
 * observers: the bus view model's preview result is turned by SelfSetViewModel into
 * sentenceResult, which either fills the content or shows the error page. The right-title action
 * reopens the exercise with the same params and closes this screen.
 */
package com.iflytek.clst.component_homework.normal.subject.selfset

import android.content.Intent
import android.app.Activity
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

class SelfSetSentenceResultActivity :  CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object{

        /**
         * Stores the params under PARAMS, where initParams reads them back with
         * getParcelableExtra.
         */
        fun startActivity(activity: Activity,item: HwCommonJumpParams) {
            with(Intent(activity, SelfSetSentenceResultActivity::class.java)) {
                putExtra(PARAMS, item)
                activity.startActivity(this)
            }
        }

        private const val PARAMS = "params"
    }

    private var mGuid = ""

    private var mTopicId = 0

    private var mParams: HwCommonJumpParams?=null

    private var mHomeworkId = 0

    private var mResourceId = 0

    private var mResourceCode = ""

    private val mViewModel by viewModels<SelfSetViewModel>()

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy { PinyinWordSentenceItemAdapter() }

    override fun initParams() {
        showLoading()
        // If the extra is absent, mParams stays null and every field falls back to an empty string
        // or 0, so the request in initData still goes out with those defaults.
        mParams = intent.getParcelableExtra<HwCommonJumpParams>(PARAMS)
        mGuid = mParams?.guid ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId  ?: 0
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

        // Any non-success result shows the error page. A success with remain_commit_count 0 also
        // turns off the right title before the data is converted.
        mCommonBusViewModel.previewExerciseResult.observe(this){
            when(it){
                is KResult.Success->{
                    val preview = it.data
                    // No submissions left: hide the right title action
                    if (preview.info.remain_commit_count<1){
                        coverDefaultRightTitleStrategy(false)
                    }
                    mViewModel.transSentenceExercisesResponseToResult(preview)
                }
                else->{
                    showError()
                }
            }
        }

        // A result with success set fills the content. Otherwise its error goes through debugToast
        // and the error page is shown.
        mViewModel.sentenceResult.observe(this) {
            it.success?.apply {
                initContentView(this)
            } ?: kotlin.run {
                it.error?.debugToast()
                showError()
            }
        }

        // Starts the load with the fixed "homework" type, sending only mGuid and mTopicId.
        mCommonBusViewModel.getPreviewExerciseResult("homework",mGuid,topicId = mTopicId)
    }

    override fun freshEvent() {
        // Posts a parameterless event on this bus key so that listeners refresh the preview
        // detail.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_detail").post(NoneParamsMsgEvent)
    }

    override fun rightJumpAction() {
        // Does nothing when params are missing. Otherwise it opens the exercise again with the
        // same params and finishes this screen.
        mParams?.let {
            SelfSetSentenceActivity.startActivity(this,it)
            finishCurrent()
        }
    }


}
