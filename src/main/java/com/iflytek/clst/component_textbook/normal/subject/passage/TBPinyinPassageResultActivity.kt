/*
 * Shows the result of a textbook pinyin passage practice. initParams reads the jump params from
 * the intent, and initData then asks CommonBusViewModel for the preview exercise log. A successful
 * log goes to TBPinyinPassageViewModel for conversion. That model's LiveData then drives either
 * initContentView or the error page. The request in initData reads mGuid and mResourceId, which
 * only hold real values once initParams has filled mParams.
 */
package com.iflytek.clst.component_textbook.normal.subject.passage

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.passage.CommonPinyinPassageResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBPinyinPassageResultActivity : CommonPinyinPassageResultPage() {

    companion object {
        /**
         * Extra key under which startActivity stores the params and initParams reads them back.
         */
        private const val PARAMS: String = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBPinyinPassageResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }


    private var mParams: TBCommonJumpParams? = null
    /**
     * Falls back to 0 when no params arrived, so the request still goes out with id 0.
     */
    private val mResourceId: Int
        get() = mParams?.resourceId ?: 0

    private val mResourceCode: String
        get() = mParams?.resourceCode ?: ""

    /**
     * Copied once in initParams; it stays empty if the params are missing.
     */
    private var mGuid: String = ""


    private val mViewModel: TBPinyinPassageViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()


    override fun initParams() {
        // The safe cast leaves mParams null, instead of throwing, when the extra is absent or of
        // another type.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // The feedback area appears only when the params ask for it; missing params mean it stays
        // hidden.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // First stage: the raw log response. Any non-Success result goes straight to the error
        // page.
        mCommonBusViewModel.previewExerciseResult.observe(this) { response ->
            when (response) {
                is KResult.Success -> {
                    val logData = response.data
                    mViewModel.transPassageExercisesResponseToResult(logData!!)
                }
                else -> {
                    showError()
                }
            }
        }
        // Second stage: converted data. A non-null success is rendered. Otherwise the error text
        // is toasted and the error page shown.
        mViewModel.passageExercisesResultData.observe(this) {
            val success = it.success
            if (success != null) {
                initContentView(success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        // The "textbook" tag, the guid and the resource id select the log. With missing params
        // these are "" and 0.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        // With no params there is nothing to reopen the practice with.
        if (mParams == null)
            return
        TBPinyinPassageActivity.startActivity(this, mParams!!)
        // Closing this page means the new practice screen replaces it rather than stacking on top.
        finishCurrent()
    }

    override fun freshEvent() {
        // Listeners on this key receive a parameterless event telling them to reload the content
        // list.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }
}
