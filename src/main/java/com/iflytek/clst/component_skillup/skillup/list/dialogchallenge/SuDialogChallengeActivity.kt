/*
 * Shows one fragment, built from the jump parameters in the launching intent, inside a container
 * under a top bar. initView and initData depend on initParams having stored those parameters
 * first. initView uses them for the title, the right-title action and the fragment. initData wires
 * two view-model signals: one toggles the right title, and the other relaunches this screen with
 * the same parameters.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class SuDialogChallengeActivity : BaseActivity() {
    private val mViewModel by viewModels<SuDialogChallengeViewModel>()
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mParams: CommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""
    override fun initParams() {
        // If the extra is missing, mParams stays null, the fields below fall back to 0 and empty
        // strings, and initView shows the error state.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // This mutates the shared params object, so a later restart also launches with
                // feedback turned off.
                it.supportFeedback = false
                SuDialogChallengeResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    SuDialogChallengeFragment.newInstance(it)
                )
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
        // The restart opens a new instance with the same params before finishCurrent is called on
        // this one.
        mViewModel.restartAction.observe(this) {
            mParams?.let {
                startActivity(this, it)
                finishCurrent()
            }
        }
    }


    companion object {
        /**
         * Intent extra key used by both startActivity and initParams; the two must match.
         */
        private const val PARAMS = "params"
        fun startActivity(
            activity: Activity,
            entity: CommonJumpParams
        ) {
            val intent = Intent(activity, SuDialogChallengeActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }


    override fun showTopBar(): Boolean = true
    private fun freshEvent() {
        // Posts a parameterless event under this string key, so it reaches observers registered
        // with the same key.
        LiveEventBus.get<NoneParamsMsgEvent>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun keepScreenOn() = true
}
