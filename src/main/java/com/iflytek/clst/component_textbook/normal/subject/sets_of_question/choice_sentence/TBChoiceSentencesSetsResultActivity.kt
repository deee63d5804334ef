/*
 * Shows the result of a finished textbook choice-sentence set, identified by the resource id and
 * guid in the launching intent. initParams reads these values. initData then registers observers
 * and asks for the preview result. A successful preview is converted by the view model into
 * exercisesResultData, which fills the adapter. Any failure along the way shows the error page.
 * The right action starts the practice again, and freshEvent tells listeners to reload the content
 * list.
 */
package com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.adapter.CommonResultChoiceSentencesSetsItemAdapter
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class TBChoiceSentencesSetsResultActivity : CommonItemResultPage<CommonChoiceSentencesSetsEntity>() {
    private val mViewModel by viewModels<TBChoiceSentencesSetsViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBChoiceSentencesSetsResultActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // Written by startActivity; if the extra is absent, the resource id stays 0 and the guid
        // stays empty.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        // The practice fragment sets supportFeedback to true before it opens this screen.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }
        mViewModel.exercisesResultData.observe(this) { wrap ->
            wrap.success?.also {
                initContentView(it, 3)
            } ?: run {
                wrap.error?.also {
                    debugToast(it)
                }
                showError()
            }
        }
        // This request comes after both observers, so its result is never missed.
        mCommonBusViewModel.getPreviewExerciseResult(
                type = "textbook",
                guid = mGuid,
                resourceId = mResourceId
        )
    }

    override fun rightJumpAction() {
        // The same params are reused with showTitle off; nothing happens while mParams is null.
        mParams?.apply {
            showTitle = false
            TBChoiceSentencesSetsActivity.startActivity(this@TBChoiceSentencesSetsResultActivity, this)
            finishCurrent()
        }
    }

    override fun freshEvent() {
        // The event is posted on this key; whoever observes that key refreshes its list.
        LiveEventBus
            .get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    override val mAdapter = CommonResultChoiceSentencesSetsItemAdapter()

}
