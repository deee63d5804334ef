/*
 * Shows the result of a "cnword" literacy challenge and lets the user start the challenge again.
 * initParams reads the jump params from the intent. initData then observes two LiveData and sends
 * the request. A successful preview result goes to LiteracyViewModel for conversion, and the
 * converted challengeResult fills the page through initContentView. Any failure or null result
 * shows the error page instead. initParams must run before initData, because the request uses the
 * guid and resource id it stores.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.challenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.adapter.CharacterChoiceItemAdapter
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage

class LiteracyChallengeResultActivity : CommonItemResultPage<CommonCharacterChoiceCardEntity>() {
    private val mViewModel: LiteracyViewModel by viewModels()
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override val mAdapter: CharacterChoiceItemAdapter by lazy { CharacterChoiceItemAdapter() }

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0
    private var mGuid = ""
    private var mResourceCode = ""

    override fun initParams() {
        super.initParams()
        showLoading()
        // If the extra is missing, mParams stays null and the fields fall back to "" and 0, but
        // the request is still sent with those values.
        mParams = intent.getParcelableExtra(PARAMS)
        mGuid = mParams?.guid ?: ""
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        super.initView()
        // Feedback stays off when there are no params.
        showDynamicPage(mParams?.supportFeedback ?: false)
    }

    override fun initData() {

        mCommonBusViewModel.previewExerciseResult.observe(this) {
            if (it is KResult.Success) {
                // Only the converted result reaches the page, through challengeResult below.
                mViewModel.transExercisesResponseToResult(it.data)
            } else {
                showError()
            }
        }

        mViewModel.challengeResult.observe(this) {
            val success = it.success
            // A result with a null success value counts as a failure.
            if (success != null)
                initContentView(success)
            else
                showError()
        }

        mCommonBusViewModel.getPreviewExerciseResult("cnword", mGuid, mResourceId)
    }

    override fun rightJumpAction() {
        // Does nothing when params are null. Otherwise it changes two flags on the shared params
        // object, passes that object to the challenge screen, and then calls finishCurrent.
        mParams?.run {
            customRightTitle = true
            showTitle = false
            LiteracyChallengeActivity.startActivity(this@LiteracyChallengeResultActivity, this)
            finishCurrent()
        }
    }

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, item: CommonJumpParams) {
            val intent = Intent(activity, LiteracyChallengeResultActivity::class.java)
            // initParams reads this extra back under the same key.
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
}
