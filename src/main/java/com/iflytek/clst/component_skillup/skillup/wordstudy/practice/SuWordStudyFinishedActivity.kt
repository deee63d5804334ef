/*
 * Shows the result screen for a word-study plan after a practice session, using data from
 * SuWordStudyViewModel. initData registers the observers first and then hands the plan id to the
 * view model. The planDetail result fills in the counters and switches the screen between an "all
 * words finished" mode and a "today finished" mode. In the first mode the continue button opens
 * the word list and plan deletion becomes available. Deleting and going back both close
 * SuWordStudyPlanPreviewActivity and post a plan-list refresh event before finishing this screen.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityWordstudyFinishedBinding
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanDetailEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanWordsListActivity
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class SuWordStudyFinishedActivity : BaseActivity() {

    companion object {
        private const val TAG = "SuWordStudyFinishedActivity"
        private const val PLAN_ID = "plan_id"
        private const val PLAN_NAME = "plan_name"

        fun startActivity(activity: Activity, planId: Int, planName: String) {
            val intent = Intent(activity, SuWordStudyFinishedActivity::class.java)
            intent.putExtra(PLAN_ID, planId)
            intent.putExtra(PLAN_NAME, planName)
            activity.startActivity(intent)
        }
    }

    private lateinit var mBinding: SuActivityWordstudyFinishedBinding

    private var mPlanId: Int = 0

    private var mPlanName: String = ""

    private val mViewModel: SuWordStudyViewModel by viewModels()

    /**
     * Both counters start at 0, so until the plan detail arrives 0 >= 0 holds and the screen
     * counts as fully finished.
     */
    private var mTotalWords = 0

    private var mCompletedWords = 0

    /**
     * The loading dialog is created once on first use and reused for every delete attempt.
     */
    private val mLoadingDialog: CommonLoadingDialog by lazy { CommonLoadingDialog() }

    override fun initParams() {
        // A missing extra gives plan id 0.
        mPlanId = intent.getIntExtra(PLAN_ID, 0)
        mPlanName = intent.getStringExtra(PLAN_NAME) ?: ""
    }

    override fun initView() {
        setTopBarTitle(mPlanName)
        setReturnClickEvent {
            onBackPressed()
        }

        // Loading stays visible until handleResult calls showContent or the observer calls
        // showError.
        showLoading()

        mBinding = SuActivityWordstudyFinishedBinding.inflate(layoutInflater)
        mBinding.delete.setOnClickListener {
            // deletePlan runs only through the callback passed to this confirmation dialog, not
            // directly from the tap.
            DialogUtils.showMDDialog(
                (this as AppCompatActivity),
                R.string.su_wordstudy_delete_plan,
                R.string.bus_str_delete,
                true,
                false,
                R.string.bus_str_cancel,
                {

                    deletePlan()

                }
            )
        }

        mBinding.goOn.setOnClickListener {
            // For example, 500 of 500 words completed opens the word list, while 120 of 500 opens
            // today's practice.
            if (mCompletedWords >= mTotalWords) {
                SuWordStudyPlanWordsListActivity.startActivity(this, mPlanId)
            } else {
                SuWordStudyTodayPracticeActivity.startActivity(this, mPlanId, mPlanName)
            }

            // This screen finishes right after the next one starts, so it is not left in the back
            // stack.
            finishCurrent()
        }
    }

    private fun deletePlan() {

        // The loading dialog is dismissed in the deletePlanResult observer for both success and
        // error.
        mLoadingDialog.show(supportFragmentManager, "loading dialog")

        mViewModel.deletePlan(mPlanId)
    }

    override fun initData() {
        mViewModel.planDetail.observe(this) { data ->
            val success = data.success
            // A result without success data is treated as a failure: the error is logged and the
            // error view is shown.
            if (success != null) {
                handleResult(success)
            } else {
                LogFactory.i(TAG, "init page fatal error:${data.error}")
                showError()
            }
        }

        // delete plan
        mViewModel.deletePlanResult.observe(this) {
            mLoadingDialog.dismiss()
            when (it) {
                is KResult.Success -> {
                    toast(R.string.su_wordstudy_taskdelete_success)
                    // On success the preview screen is closed and the plan list is told to refresh
                    // before this screen finishes. On error the user stays here.
                    ActivityStack.finishActivityByName("SuWordStudyPlanPreviewActivity")
                    LiveEventBus.get<NoneParamsMsgEvent>("su_msg_key_fresh_plan_list").post(NoneParamsMsgEvent)
                    finishCurrent()
                }
                is KResult.Error -> {
                    debugToast(it.errorMsg)
                    toast(R.string.su_wordstudy_taskdelete_fail)
                }
            }
        }

        // This is called last so that both observers are already registered when the view model
        // starts delivering results.
        mViewModel.setPlanId(mPlanId)
    }

    private fun handleResult(successData: SuWordStudyPlanDetailEntity) {

        mBinding.currentCountTv.text = "${successData.today_study_number}"

        mBinding.totalCountTv.text = "${successData.completed_number}"

        mBinding.studyDayTv.text = "${successData.total_study_days}"

        mBinding.continuousLearningDayTv.text = "${successData.keep_study_days}"

        // These two values are kept for the continue button's click handler, which reads them
        // later.
        mCompletedWords = successData.completed_number

        mTotalWords = successData.total_number

        // The delete button is shown only when every word is completed. In the "today finished"
        // mode it is hidden with GONE.
        if (mCompletedWords >= mTotalWords) {
            mBinding.finishedPromptText.text = getString(R.string.su_wordstudy_finish_all_words)
            mBinding.goOn.text = getString(R.string.su_wordstudy_words_list)
            mBinding.delete.visibility = View.VISIBLE
        } else {
            mBinding.finishedPromptText.text = getString(R.string.su_wordstudy_finish_today_words)
            mBinding.goOn.text = getString(R.string.su_wordstudy_result_renewbutton)
            mBinding.delete.visibility = View.GONE
        }

        showContent(mBinding.root)
    }

    override fun onBackPressed() {
        // Every back navigation posts the refresh event and closes the preview screen, the same as
        // a successful delete.
        LiveEventBus.get<NoneParamsMsgEvent>("su_msg_key_fresh_plan_list").post(NoneParamsMsgEvent)
        ActivityStack.finishActivityByName("SuWordStudyPlanPreviewActivity")
        finishCurrent()
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
