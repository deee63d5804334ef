/*
 * Shows the result of a copy-character practice. The guid, resource and feedback flag are read
 * from the intent params. It requests the "textbook" preview result for that guid and resource and
 * passes a successful response to the view model's conversion. Result data arriving on
 * exercisesResultData then fills the content view. The right-side action restarts the practice
 * with the same params and closes this page. freshEvent broadcasts a refresh message for content
 * lists.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.copychar.CommonCopyCharResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBCopyCharResultActivity : CommonCopyCharResultPage() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Params go in as a Serializable extra under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBCopyCharResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid = ""

    /**
     * initView and initData both read the fields set here.
     */
    override fun initParams() {
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        // mGuid is the value the practice fragment wrote into the params, or empty when params are
        // missing.
        mGuid = mParams?.guid ?: ""
    }

    /**
     * Both view models are scoped to this activity, separate from the ones used by the practice
     * fragment.
     */
    private val mViewModel by viewModels<TBCopyCharViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override fun initView() {
        super.initView()

        // The feedback part of the page is shown only when supportFeedback is true. Missing params
        // count as false.
        showDynamicPage(mParams?.supportFeedback ?: false)

    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            handlePreviewResult(it)
        }
        mViewModel.exercisesResultData.observe(this) {
            handleExercisesResult(it)
        }

        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    private fun handlePreviewResult(result: KResult<*>) {
        when (result) {
            is KResult.Success -> {
                // The data is cast without a check, so a Success here must carry a
                // BusPreviewExerciseLogResponse.
                mViewModel.transExercisesResponseToResult(result.data as BusPreviewExerciseLogResponse)
            }
            else -> {
                showError()
            }
        }
    }

    private fun handleExercisesResult(data: CopyCharResultStatusData) {
        val state = data.success
        if (state != null) {
            initContentView(state)
        } else {
            // The error is only shown as a debug toast, and the error page appears whether or not
            // an error is present.
            data.error?.debugToast()
            showError()
        }
    }

    override fun rightJumpAction() {
        mParams?.let {
            // The same params object is reused with the title hidden. Nothing happens when params
            // are missing.
            it.showTitle = false
            TBCopyCharActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a parameterless event on this key, and any observer of the same key receives it.
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

}
