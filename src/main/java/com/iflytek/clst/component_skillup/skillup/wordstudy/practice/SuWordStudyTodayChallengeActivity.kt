/*
 * Hosts the today-challenge practice fragment in a shared container layout, under a top bar titled
 * with the plan name. The plan id and name come in as intent extras, and initView and initData
 * rely on initParams having already copied them into mPlanId and mPlanName. The activity and its
 * fragment share one SuWordStudyViewModel scoped to this activity. Once the view model reports a
 * successful challenge finish, the activity opens the finished screen and closes itself.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.inTransaction

class SuWordStudyTodayChallengeActivity : BaseActivity() {
	private lateinit var mBinding: BusActivityCommonContainerBinding
	private var mPlanId: Int = 0
	private var mPlanName: String = ""

	private val mViewModel by viewModels<SuWordStudyViewModel>()

	companion object {
		private const val PLAN_ID = "plan_id"
		private const val PLAN_NAME = "plan_name"

		fun startActivity(activity: Activity, planId: Int, planName: String) {
			activity.startActivity(Intent(activity, SuWordStudyTodayChallengeActivity::class.java).apply {
				putExtra(PLAN_ID, planId)
				putExtra(PLAN_NAME, planName)
			})
		}
	}

	override fun initParams() {
		// A missing extra falls back to plan id 0 and an empty name.
		mPlanId = intent.getIntExtra(PLAN_ID, 0)
		mPlanName = intent.getStringExtra(PLAN_NAME) ?: ""
	}

	override fun showTopBar(): Boolean = true

	override fun initView() {
		setTopBarTitle(mPlanName)
		mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)

		setReturnClickEvent { onBackPressed() }
		
		supportFragmentManager.inTransaction {
			// Using replace rather than add keeps a single fragment in the container if this code
			// runs again.
			replace(R.id.busCommonContainer, SuWordStudyTodayChallengeFragment.newInstance(mPlanId, mPlanName))
		}

		showContent(mBinding.root)
	}

	override fun initData() {
		mViewModel.finishChallenge.observe(this@SuWordStudyTodayChallengeActivity) {
			when (it) {
				is KResult.Success -> {
					// Only Success navigates here; for any other result the fragment shows the
					// error state.
					SuWordStudyFinishedActivity.startActivity(this, mPlanId, mPlanName)
					finishCurrent()
				}
				else -> {}
			}
		}

		// The plan id is handed over only after the finishChallenge observer is registered.
		mViewModel.setPlanId(mPlanId)
	}

	override fun keepScreenOn(): Boolean = false
}
