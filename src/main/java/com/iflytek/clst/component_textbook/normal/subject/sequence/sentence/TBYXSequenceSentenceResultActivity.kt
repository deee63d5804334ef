/*
 * Shows the result of a sentence-ordering exercise. The launch params supply the guid and resource
 * id, and initData uses them to ask CommonBusViewModel for the preview exercise log.
 * TBYXSequenceWordViewModel merges that log with the local resource file and posts list entries
 * back to this page. A failed fetch or a failed merge both end in showError, and the right-hand
 * jump reopens the exercise with the same params.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.adapter.CommonYXSequenceSentenceResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus
import android.app.Activity

class TBYXSequenceSentenceResultActivity :
    CommonItemResultPage<CommonYXSequenceWordEntity>() {

    private val mViewModel: TBYXSequenceWordViewModel by viewModels()

    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    private var mParams: TBCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid = ""

    companion object {

        private const val PARAMS = "params"

        /**
         * Params travel as a Serializable extra under PARAMS, and initParams reads them back with
         * the same key.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBYXSequenceSentenceResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override val mAdapter: CommonYXSequenceSentenceResultItemAdapter = CommonYXSequenceSentenceResultItemAdapter()

    override fun initParams() {
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        // Missing or mistyped params leave id 0 and empty strings, and these defaults are still
        // sent in the fetch below.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // Only a successful fetch reaches the merge step. Any other KResult goes straight to the
        // error page.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> mViewModel.transExercisesResponseToResult(it.data)
                else -> showError()
            }
        }

        // A success fills the list. Otherwise any error text is shown as a debug toast before the
        // error page.
        mViewModel.exercisesResultData.observe(this) { data ->
            data.success?.run {
                initContentView(this)
            } ?: run {
                data.error?.run {
                    this.debugToast()
                }
                showError()
            }
        }
        // Both observers are attached before the request starts, so the chain runs fetch, then
        // merge, then display.
        mCommonBusViewModel.getPreviewExerciseResult(
            "textbook",
            mGuid,
            mResourceId
        )
    }

    override fun rightJumpAction() {
        mParams?.apply {
            // The flag is set on the same params object that is handed on. A null mParams makes
            // this jump do nothing, and the page is not finished.
            this.showTitle = false
            TBYXSequenceSentenceActivity.startActivity(this@TBYXSequenceSentenceResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Tells listeners on this bus key to reload their content list.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

}
