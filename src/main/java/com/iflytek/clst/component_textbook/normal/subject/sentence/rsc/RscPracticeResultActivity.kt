/*
 * Shows the results of a finished sentence practice. It reads jump parameters from the intent and
 * asks the shared bus view model for the exercise result by guid and resource id. RscViewModel
 * converts that response, and the inherited result page renders it. A right-side action restarts
 * the practice with the same parameters and closes this screen. freshEvent broadcasts a refresh
 * message for content lists.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapterV2
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class RscPracticeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {
    companion object {
        private const val PARAMS = "params"
        /**
         * Stores the params as a serializable extra under PARAMS, the same key initParams reads
         * back.
         */
        fun startActivity(activity: Activity, item: TBCommonJumpParams) {
            val intent = Intent(activity, RscPracticeResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    private val mViewModel: RscViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter: PinyinWordSentenceItemAdapterV2 by lazy { PinyinWordSentenceItemAdapterV2() }


    override fun initParams() {
        super.initParams()
        showLoading()
        // A missing or wrongly typed extra yields null, so the resource id falls back to 0 and
        // code and guid to empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showDynamicPage(mParams?.supportFeedback == true)
        coverDefaultRightTitleStrategy(mParams?.showTitle == true)
    }

    override fun initData() {
        // Only a Success result is passed on for conversion; every other KResult shows the error
        // page.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToResult(it.data)
                }
                else -> showError()
            }
        }
        mViewModel.exercisesResult.observe(this) {
            // A successful conversion renders the content and returns early, so showError runs
            // only when success is null.
            it.success?.let { res ->
                initContentView(res, 3)
                return@observe
            }
            it.error?.let { err ->
                err.debugToast()
            }
            showError()
        }


        // The response reaches the screen through the two observers registered above.
        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Clears showTitle on the same params object before it is handed to the practice
            // screen.
            it.showTitle = false
            RscPracticeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list").post(
            NoneParamsMsgEvent
        )
    }
}
