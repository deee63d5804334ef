/*
 * Shows a word-study plan's preview: progress, today's target, and buttons to practice or
 * challenge, edit the plan, or list its words. initParams reads the plan id from the launch
 * intent, then initData observes the view model's planDetail and requests that id; onRestart
 * requests it again so the page reloads after returning from another screen. A success result
 * fills mData, mChallengeStatus and mPlanName through handleResult, and the button handlers and
 * editPlan read those later. A result without success logs the error and shows the error state.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.plan

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityWordstudyPlanPreviewBinding
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanDetailEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.skillup.wordstudy.practice.SuWordStudyTodayChallengeActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.practice.SuWordStudyTodayPracticeActivity
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.parseHtml

class SuWordStudyPlanPreviewActivity :
    BaseActivity() {

    companion object {
        const val TAG = "SuWordStudyPlanPreviewActivity"

        private const val PLAN_ID = "plan_id"
        private const val PLAN_NAME = "plan_name"

        /**
         * Puts the id and display name into the intent; the name is read only in handleResult,
         * where it is preferred as the title.
         */
        fun startSuPlanPreviewActivity(activity: Activity, planId: Int, planName: String) {
            val intent = Intent(activity, SuWordStudyPlanPreviewActivity::class.java)
            intent.putExtra(PLAN_ID, planId)
            intent.putExtra(PLAN_NAME, planName)
            return activity.startActivity(intent)
        }
    }

    private lateinit var mBinding: SuActivityWordstudyPlanPreviewBinding

    private var mData: SuWordStudyPlanDetailEntity? = null
    private var mPlanId = 0
    private var mPlanName = ""
    /**
     * A value of 1 sends the practice button to today's practice and any other value to today's
     * challenge; it starts at 1 and is replaced by challenge_status once data loads.
     */
    private var mChallengeStatus = 1

    private val mViewModel by viewModels<SuWordStudyViewModel>()

    override fun onRestart() {
        super.onRestart()
        mViewModel.setPlanId(mPlanId)
    }

    override fun initParams() {
        mPlanId = intent.getIntExtra(PLAN_ID, 0)
    }

    override fun initView() {
        useRightIconToolbar(R.drawable.su_icon_wordstudy_edit) {
            editPlan()
        }
        // The binding is inflated here but only displayed by showContent in handleResult, so the
        // loading state remains until a successful result arrives.
        showLoading()
        mBinding = SuActivityWordstudyPlanPreviewBinding.inflate(layoutInflater)
        mBinding.goPracticeBtn.setOnClickListener {
            if (mChallengeStatus == 1) {
                SuWordStudyTodayPracticeActivity.startActivity(this, mPlanId, mPlanName)
            } else {
                SuWordStudyTodayChallengeActivity.startActivity(this, mPlanId, mPlanName)
            }
        }
        mBinding.goWordListBtn.setOnClickListener {
            SuWordStudyPlanWordsListActivity.startActivity(this, mPlanId)
        }
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initData() {
        mViewModel.planDetail.observe(this) { pair ->
            pair.success?.also {
                handleResult(it)
            } ?: run {
                LogFactory.i(TAG, "init page fatal error:${pair.error}")
                showError()
            }
        }
        mViewModel.setPlanId(mPlanId)
    }

    private fun handleResult(successData: SuWordStudyPlanDetailEntity) {
        mData = successData
        mChallengeStatus = successData.challenge_status
        mPlanName = successData.plan_name
        // The name passed at launch takes priority over the loaded plan_name for the title, while
        // mPlanName still keeps the loaded value for the practice screens.
        setTopBarTitle(intent.getStringExtra(PLAN_NAME) ?: mPlanName)
        mBinding.currentTaskDetailTv.text = "${successData.today_plan_number}"
        // Builds a colored "progress: completed/total" line; for example, 12 and 50 give the colon
        // label in grey, "12/" in blue and "50" in grey.
        val progressHtml = parseHtml(
            "<font color='#838996'>${getString(R.string.su_wordstudy_progress_colon)}</font>" +
                    "<font color='#1c84fe'>${successData.completed_number}/</font>" +
                    "<font color='#838996'>${successData.total_number}</font>"
        )
        mBinding.progressTv.text = progressHtml
        mBinding.studyWordsPb.max = successData.total_number
        mBinding.studyWordsPb.progress = successData.completed_number
        // Uses the start label when task_study_number is below 1 and the continue label otherwise.
        mBinding.goPracticeBtn.text =
            getString(
                if (successData.task_study_number < 1) R.string.su_wordstudy_exercise_startbutton
                else R.string.su_wordstudy_exercise_continuebutton
            )
        showContent(mBinding.root)
    }

    private fun editPlan() {
        // Does nothing until a detail result has loaded, because mData stays null before then.
        mData?.also {
            // 2: opened from the preview page
            SuWordStudyPlanActivity.startActivity(
                this,
                2,
                it.plan_name,
                it.plan_id,
                it.daily_number
            )
        }
    }

}
