/*
 * Shows the results of a finished pinyin challenge. The params from the intent supply the guid and
 * the resource id. initData requests the preview result, the view model converts a successful
 * response into exercisesResult, and that result fills the item list. The right-side action
 * restarts the challenge with its right title forced hidden and closes this page.
 */
package com.iflytek.clst.component_pinyin.challenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_pinyin.PinyinViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage

class PinyinChallengeResultActivity : CommonItemResultPage<CommonWordSentenceItemEntity>() {
    private val mViewModel by viewModels<PinyinViewModel>()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    private var mResourceId: Int = 0
    private var mParams: CommonJumpParams? = null
    private var mGuid = ""
    private var mResourceCode = ""

    override val mAdapter: PinyinWordSentenceItemAdapter by lazy { PinyinWordSentenceItemAdapter() }

    override fun initParams() {
        super.initParams()
        showLoading()
        // Missing params leave the guid, the id and the code at their defaults.
        mParams = intent.getParcelableExtra(PARAMS)
        mGuid = mParams?.guid ?: ""
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        // The feedback section shows only when the params ask for it, and the challenge fragment
        // sets this to true before opening this page.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {
        val mPreviewResult = mCommonBusViewModel.previewExerciseResult
        // A failed preview fetch shows the error page. A successful one is converted by the view
        // model, and the next observer renders the output.
        mPreviewResult.observe(this) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }
        mViewModel.exercisesResult.observe(this) {
            it.success?.let { m ->
                initContentView(m)
            } ?: kotlin.run {
                showError()
            }
        }
        // The query relies on the guid read in initParams, so that step has to run first.
        mCommonBusViewModel.getPreviewExerciseResult("pinyin", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        mParams?.let {
            // Setting customRightTitle to true and showTitle to false makes the restarted
            // challenge hide its title whatever the completion state.
            it.customRightTitle = true
            it.showTitle = false
            PinyinChallengeActivity.startActivity(this, it)
            finishCurrent()
        }
    }

    companion object {
        private const val PARAMS = "params"

        /**
         * The params are put under the same key that initParams reads back.
         */
        fun startActivity(activity: Activity, item: CommonJumpParams) {
            val intent = Intent(activity, PinyinChallengeResultActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
}
