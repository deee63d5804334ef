/*
 * Shows the result page of a literacy practice exercise. The jump params are read from the intent,
 * a shared bus request fetches the exercise result, and LiteracyViewModel converts it into the
 * items shown with the adapter. The right-side action reopens the preview screen with the same
 * params and closes this page.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.literacy.LiteracyViewModel
import com.iflytek.clst.component_textbook.normal.subject.literacy.preview.LiteracyPreviewActivity
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapterV2
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import com.jeremyliao.liveeventbus.LiveEventBus

class LiteracyPracticeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The params travel as an extra that is read back with getSerializableExtra, so
         * TBCommonJumpParams must stay Serializable.
         */
        fun startActivity(activity: Activity, item: TBCommonJumpParams) {
            Intent(activity, LiteracyPracticeResultActivity::class.java).let {
                it.putExtra(PARAMS, item)
                activity.startActivity(it)
            }
        }
    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mGuid = ""

    private val mViewModel: LiteracyViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter by lazy { PinyinWordSentenceItemAdapterV2() }

    override fun initParams() {
        super.initParams()
        showLoading()
        // If the extra is missing or has another type, mParams stays null and the fields below
        // fall back to 0 and empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mGuid = mParams?.guid ?: ""
    }

    override fun initView() {
        super.initView()
        showDynamicPage(mParams?.supportFeedback ?: false)

        coverDefaultRightTitleStrategy(mParams?.showTitle ?: false)
    }


    override fun initData() {
        // Both observers are registered before the request below is sent, so the bus result always
        // passes through the conversion step.
        mCommonBusViewModel.previewExerciseResult.observe(this) {
            // Any result that is not a Success shows the error page without a conversion.
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.getLiteracyExercisesResult().observe(this) {
            val success = it.success
            if (success != null) {
                initContentView(success, 3)

            } else {
                // The error text only goes to debugToast; the error page is shown either way.
                it.error?.let { msg -> debugToast(msg) }
                showError()
            }
        }

        mCommonBusViewModel.getPreviewExerciseResult("textbook", mGuid, mResourceId)
    }

    override fun freshEvent() {
        // Posts a parameterless event to any subscriber of this key so it reloads its content
        // list.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }


    override fun rightJumpAction() {
        // Does nothing when no params arrived. Otherwise it clears showTitle on the same params
        // object before handing it to the preview screen.
        mParams?.let {
            it.showTitle = false

            LiteracyPreviewActivity.startActivity(this, it)

            finishCurrent()
        }
    }


}
