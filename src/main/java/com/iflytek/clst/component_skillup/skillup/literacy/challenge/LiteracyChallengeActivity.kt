/*
 * Hosts a literacy challenge screen that first shows a preview fragment and later swaps in the
 * challenge fragment, both built from the CommonJumpParams read out of the launching intent.
 * Control passes through the activity-scoped LiteracyViewModel: when startChallenge emits true,
 * the preview is replaced by mFragment, and rightTitleStatus toggles the "last grade" button,
 * which opens the result screen. initParams creates mFragment, so it must run before the
 * startChallenge observer replaces the container with it.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.challenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class LiteracyChallengeActivity : BaseActivity() {

    /**
     * Stays null when the intent carries no params, in which case initView shows an error instead
     * of the preview.
     */
    private var mParams: CommonJumpParams? = null

    private val mBinding: BusActivityCommonContainerBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    /**
     * viewModels() scopes this instance to the activity, so fragments that use
     * activityViewModels() share it and can drive startChallenge and rightTitleStatus.
     */
    private val mViewModel: LiteracyViewModel by viewModels()

    companion object {
        private const val PARAMS = "params"
        // The params travel as a parcelable extra under PARAMS, the same key that initParams reads
        // back.
        fun startActivity(activity: Activity, jump: CommonJumpParams) {
            val intent = Intent(activity, LiteracyChallengeActivity::class.java)
            intent.putExtra(PARAMS, jump)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mFragment = LiteracyChallengeFragment.newInstance(mParams!!)
    }

    override fun keepScreenOn(): Boolean = true


    /**
     * Assigned only in initParams, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFragment: LiteracyChallengeFragment

    override fun showTopBar(): Boolean = true

    override fun initView() {
        setTopBarTitle(getString(R.string.bus_str_challenge))
        setRightTitle(R.string.bus_last_grade)
        // This mutates mParams in place, so supportFeedback stays false on this object until
        // something sets it again, as the challenge fragment does when it finishes.
        setRightTitleClickEvent {
            mParams?.also {
                it.supportFeedback = false
                LiteracyChallengeResultActivity.startActivity(this@LiteracyChallengeActivity, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }

        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    LiteracyChallengePreviewFragment.newInstance(mParams!!)
                )
            }
        } else {
            showError()
        }
        showContent(mBinding.root)
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            // When the params ask for a custom right title and showTitle is false, every status
            // update is ignored, so the button keeps whatever state initView gave it.
            if (mParams != null && mParams!!.customRightTitle && !mParams!!.showTitle) {
                return@observe
            }
            showRightTitle(it)
        }

        mViewModel.startChallenge.observe(this) {
            // Only a true value swaps fragments; false leaves the preview in place.
            if (it) {
                if (mParams != null) {
                    supportFragmentManager.inTransaction {
                        replace(R.id.busCommonContainer, mFragment)
                    }
                } else {
                    showError()
                }
            }
        }
    }

}
