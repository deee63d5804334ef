/*
 * Shows the result page of a choice-question exercise. Launch params come from the intent, a bus
 * view model fetches the preview result, the exercise view model converts it, and the converted
 * data fills the shared result page. initParams must run before initData because the fetch uses
 * the guid and resource id it stores.
 */
package com.iflytek.clst.component_textbook.normal.subject.yx.choice_question

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.adapter.CommonChoiceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBYXChoiceQuestionResultActivity : CommonItemResultPage<CommonChoiceQuestionEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Sends the params as a Serializable extra under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBYXChoiceQuestionResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: TBCommonJumpParams? = null

    private val mViewModel by viewModels<TBYXChoiceQuestionViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()
    override val mAdapter = CommonChoiceResultItemAdapter()

    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    override fun initParams() {
        // A missing or differently typed extra gives null, so the fields fall back to 0 and empty
        // strings, and feedback stays off.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // Only a success result is passed on for conversion. Every other result shows the error
        // page.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToResult(it.data)
                }
                else -> {
                    showError()
                }
            }
        }

        // Converted data fills the page and returns early. Without data, any error is passed to
        // debugToast and the error page is shown.
        mViewModel.exercisesResultData.observe(this) { response ->
            response.success?.let { data ->
                initContentView(data, 3)
                return@observe
            }
            response.error?.debugToast()
            showError()
        }
        // Runs after both observers are registered, so the fetched result flows through them.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Hides the title on the same params object before reopening the question screen.
            // Nothing happens when the params are null.
            it.showTitle = false
            TBYXChoiceQuestionActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

}
