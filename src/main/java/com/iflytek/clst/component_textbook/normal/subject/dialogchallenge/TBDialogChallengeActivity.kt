/*
 * Hosts the dialog challenge screen. It reads jump params from the intent, places a
 * TBDialogChallengeFragment built from them in the common container, and shows a top bar whose
 * right title opens the last-grade result screen. The activity-scoped TBDialogChallengeViewModel
 * is shared with the fragment, which writes rightTitleStatus and restartAction; the activity
 * observes them to toggle the right title or relaunch itself. initParams has to fill the fields
 * before initView reads the title and params.
 */
package com.iflytek.clst.component_textbook.normal.subject.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBDialogChallengeActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"
        /**
         * Params travel as a Serializable extra under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBDialogChallengeActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private val mViewModel: TBDialogChallengeViewModel by viewModels()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""


    override fun initParams() {
        // The safe cast means a missing or wrong-typed extra leaves mParams null, so initView
        // shows the error state instead of the fragment.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.apply {
                // Opening results from the right title turns feedback off, while the fragment's
                // processEnd turns it on after a finished run. The flag is set on the mParams
                // object itself.
                supportFeedback = false
                TBDialogChallengeResultActivity.startActivity(this@TBDialogChallengeActivity, this)
            }
        }
        setReturnClickEvent { onBackPressed() }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // The fragment is only created when params exist; otherwise the `?: run` branch shows the
        // error view and no challenge is loaded.
        mParams?.apply {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBDialogChallengeFragment.newInstance(this@apply))
            }
            showContent(mBinding.root)
        } ?: kotlin.run {
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
        // Restart launches a fresh copy of this activity with the same params and finishes this
        // one, so the fragment requests its exercise logs again from scratch.
        mViewModel.restartAction.observe(this) {
            mParams?.apply {
                startActivity(this@TBDialogChallengeActivity, this)
                finishCurrent()
            }
        }
    }

    // 刷新事件
    private fun freshEvent() {
        // This runs from onStop, so the no-params event is posted each time the screen stops,
        // including when another activity covers it.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
        freshEvent()
    }

    override fun keepScreenOn() = true

    override fun showTopBar() = true

}
