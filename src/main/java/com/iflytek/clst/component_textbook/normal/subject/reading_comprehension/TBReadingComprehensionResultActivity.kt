/*
 * Shows the result page of a textbook reading-comprehension exercise. initParams reads the jump
 * parameters from the intent, and initView and initData rely on them having been read first. In
 * initData the bus view model's preview result goes to TBReadingComprehensionViewModel, which
 * joins it with the local resource file, and its output is rendered through initContentView. A
 * failure at either stage shows the error page. rightJumpAction reopens the practice screen with
 * the same parameters, and freshEvent broadcasts a content-list refresh.
 */
package com.iflytek.clst.component_textbook.normal.subject.reading_comprehension

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.adapter.CommonReadingComprehensionItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBReadingComprehensionResultActivity :
    CommonItemResultPage<CommonReadingComprehensionEntity>() {

    companion object {
        /**
         * startActivity writes the extra under this key and initParams reads it back, so both must
         * use the same key.
         */
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBReadingComprehensionResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: TBCommonJumpParams? = null
    /**
     * These defaults stay in place when the extra is missing, and the request is still sent with
     * them.
     */
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    private val mViewModel: TBReadingComprehensionViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    override val mAdapter = CommonReadingComprehensionItemAdapter()


    override fun initParams() {
        // The safe cast yields null when the extra is absent or has another type, so the fields
        // below fall back to 0 and "".
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // Without parameters, the feedback option is treated as off.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        // 状态数据监听
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            // Only a Success is passed on for mapping; every other KResult variant goes straight
            // to the error page.
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }
        mViewModel.exercisesResultData.observe(this) {
            // Success wins when it is set; otherwise any error text goes to debugToast, and the
            // error page is shown whether or not that text exists.
            if (it.success != null) {
                initContentView(it.success!!, 3)
            } else {
                if (it.error != null) {
                    it.error!!.debugToast()
                }
                showError()
            }
        }
        // 请求加载
        mCommonBusViewModel.getPreviewExerciseResult(
            "textbook",
            mGuid,
            mResourceId
        )
    }

    override fun rightJumpAction() {
        mParams?.apply {
            // This mutates the shared params object before it is handed to the practice screen.
            showTitle = false
            TBReadingComprehensionActivity.startActivity(this@TBReadingComprehensionResultActivity,
                this)
            // Finishing here keeps the result page out of the back stack once practice reopens.
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // Every observer subscribed to this key receives the parameterless event.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }
}
