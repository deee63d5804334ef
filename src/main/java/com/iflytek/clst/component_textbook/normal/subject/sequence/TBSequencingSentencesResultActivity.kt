/*
 * Result screen for a sentence-ordering exercise. It reads jump params from the intent, requests
 * the preview result for the guid and resource id, and passes a successful response to
 * TBChoiceFillingViewModel for conversion. The converted data is then rendered; any failure shows
 * the error page. The request relies on initParams having set mGuid and mResourceId. Retrying
 * reopens the exercise screen with the same params and closes this one.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.card.adapter.CommonChoiceFillingResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBSequencingSentencesResultActivity : CommonItemResultPage<CommonSequenceSentenceEntity>() {
    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    private val mViewModel: TBChoiceFillingViewModel by viewModels()

    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter = CommonChoiceFillingResultItemAdapter()


    override fun initParams() {
        // The safe cast gives null when the extra is absent or of another type, so the fields
        // below fall back to 0 and empty strings.
        mParams = this.intent.getSerializableExtra(TBSequencingSentencesResultActivity.PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()

        // Without params the feedback part stays hidden.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // Only a Success is converted, and its output arrives on exercisesResultData below; any
        // other result goes straight to the error page.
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

        mViewModel.exercisesResultData.observe(this) {
            // A non-null success wins even if error is also set; otherwise the error text, when
            // present, is only a debug toast and the error page shows regardless.
            if (it.success != null) {
                initContentView(it.success!!)
            } else {
                val error = it.error
                if (error != null) {
                    debugToast(error)
                }
                showError()
            }
        }

        // Both observers are attached before this call, so its result has a handler.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        mParams?.run {
            // This changes the shared params object itself before handing it to the exercise
            // screen.
            showTitle = false
            TBSequencingSentencesActivity.startActivity(this@TBSequencingSentencesResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Listeners on this key reload their content lists.
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    companion object {
        /**
         * The same key is written by startActivity and read back with getSerializableExtra in
         * initParams.
         */
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent =
                Intent(activity, TBSequencingSentencesResultActivity::class.java).apply {
                    putExtra(PARAMS, entity)
                }
            activity.startActivity(intent)
        }
    }
}
