/*
 * Shows the results of a finished sequence-word exercise and lets the learner redo it. Params come
 * from the intent, and the guid and resource id from them select the preview result to fetch. That
 * result goes from the common bus view model into this activity's view model for conversion, and
 * the converted data fills the adapter-backed content. The feedback area is shown only when
 * supportFeedback was set.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

import android.app.Activity
import android.content.Intent

import androidx.activity.viewModels

import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.adapter.CommonYXSequenceWordResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBYXSequenceWordResultActivity :
    CommonItemResultPage<CommonYXSequenceWordEntity>() {

    override val mAdapter: CommonYXSequenceWordResultItemAdapter = CommonYXSequenceWordResultItemAdapter()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid: String = ""

    /**
     * These view models are scoped to this activity, so they are new instances rather than the
     * ones the exercise screen used.
     */
    private val mViewModel: TBYXSequenceWordViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBYXSequenceWordResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }


    /**
     * A missing or wrongly typed extra leaves the params null, so the guid and code become empty
     * strings and the id becomes 0.
     */
    override fun initParams() {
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
        // Only a Success is converted; every other result shows the error page. The converted data
        // then reaches the observer below.
        mCommonBusViewModel.previewExerciseResult.observe(this){
            when(it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToResult(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        // The return after initContentView keeps showError from also running on success.
        mViewModel.exercisesResultData.observe(this) {
            if(it.success != null) {
                initContentView(it.success!!)
                return@observe
            }

            if(it.error != null) {
                debugToast(it.error!!)
            }

            showError()
        }

        // The fetch is started after both observers are attached.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        // The params are reused with the title hidden to restart the exercise, and this page then
        // closes. Nothing happens if the params are null.
        mParams?.apply {
            //我要再做一遍
            showTitle = false
            TBYXSequenceWordActivity.startActivity(this@TBYXSequenceWordResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts a parameterless event on the fresh-content-list key of the event bus.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

}
