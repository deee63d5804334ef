/*
 * Shows the scored result of a skill-up passage exercise, driven by the jump parameters passed in
 * its launch intent. initParams copies the guid, resource id and code out of those parameters, and
 * initData then requests the preview result through CommonBusViewModel. A successful response is
 * handed to ExercisesViewModel for conversion, and its converted result fills the page through
 * initContentView. A failure at either stage shows the error page instead. The right-hand action
 * reopens the passage exercise, and freshEvent tells the resource list to reload.
 */
package com.iflytek.clst.component_skillup.skillup.list.passage

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.skillup.list.ExercisesViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.passage.CommonPinyinPassageResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class SuPassageResultActivity : CommonPinyinPassageResultPage() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Stores the parameters under PARAMS, the same key initParams reads back.
         */
        fun startActivity(activity: Activity, entity: CommonJumpParams) {
            activity.startActivity(Intent(activity, SuPassageResultActivity::class.java).apply {
                putExtra(PARAMS, entity)
            })
        }
    }

    private var mParams: CommonJumpParams? = null

    private var mResourceId = 0
    private var mGuid = ""
    private var mResourceCode = ""

    private val mViewModel by viewModels<ExercisesViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        // Missing extras fall back to an empty guid and resource id 0, and the request in initData
        // is still sent with those values.
        mGuid = mParams?.guid ?: ""
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // First stage: only a KResult.Success reaches the conversion, and any other result goes
        // straight to the error page.
        mCommonBusViewModel.previewExerciseResult.observe(this) { re ->
            if (re is KResult.Success) {
                mViewModel.transPassageExercisesResponseToResult(re.data)
            } else {
                showError()
            }
        }

        // Second stage: the converted data carries either a success value, which is rendered, or
        // an error.
        mViewModel.passageExercisesResultData.observe(this) { re ->
            re.success?.let {
                initContentView(it)
            } ?: run {
                re.error?.debugToast()

                showError()
            }
        }

        mCommonBusViewModel.getPreviewExerciseResult("skillup", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        // If the parameters are null, nothing happens and the page stays open.
        mParams?.let {
            SuPassageActivity.startActivity(this@SuPassageResultActivity, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Posts after a 1000 ms delay, on the same list-refresh key that SuSentenceActivity uses
        // in onStop.
        handler.postDelayed({
            LiveEventBus.get<Any>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
        }, 1000)
    }
}
