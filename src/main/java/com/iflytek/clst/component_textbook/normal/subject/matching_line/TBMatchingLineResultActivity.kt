/*
 * Shows the result of a textbook matching-line exercise and can send the user back to redo it.
 * initParams reads the params from the intent, including the guid set by the exercise fragment.
 * initData chains previewExerciseResult into transExercisesResponseToResult, then into
 * exercisesResultData, and finally into initContentView. rightJumpAction reopens the exercise with
 * the title hidden, and freshEvent broadcasts a refresh on the event bus.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.card.adapter.CommonMatchingLineResultItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * @description : 连线结果页
 */
class TBMatchingLineResultActivity : CommonItemResultPage<CommonMatchingLineEntity>() {
    companion object {
        /**
         * The params are put in the intent under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBMatchingLineResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

        private const val PARAMS = "params"

    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""
    /**
     * viewModels() scopes this instance to this activity, so it is separate from the one the
     * fragment gets through activityViewModels.
     */
    private val mViewModel by viewModels<TBMatchingLineViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override val mAdapter = CommonMatchingLineResultItemAdapter()


    override fun initParams() {
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        // Missing extras leave the resource id at 0 and the guid empty, and the preview request
        // then uses those values.
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // Without params, supportFeedback is treated as false.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // Only a KResult.Success reaches the transform. Every other result shows the error page.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.exercisesResultData.observe(this) {
            val success = it.success
            if (success != null) {
                initContentView(success)
            } else {
                it.error?.debugToast()
                showError()
            }
        }
        // The preview is requested by module, guid and resource id.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        // showTitle is changed on the shared params before the exercise restarts. When mParams is
        // null, nothing happens and this page stays open.
        mParams?.apply {
            showTitle = false
            TBMatchingLineActivity.startActivity(this@TBMatchingLineResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Listeners on this key receive only NoneParamsMsgEvent, with no data about which content
        // changed.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }


}
