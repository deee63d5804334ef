/*
 * Hosts the word-practice fragment for one plan and turns the end of practice into a choice
 * between retrying and moving on to the test screen. The plan id and name come from the launch
 * intent and are read into fields, which must happen before the view is built because the title
 * and fragment use them. The activity and its fragment share one SuWordStudyViewModel. The
 * activity watches its todayWords and showRightTitle values, and writes resetPage to send the
 * fragment back to its first card.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class SuWordStudyTodayPracticeActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding
    /**
     * Stays 0 when the intent carries no plan id, and that 0 is then passed on to the fragment and
     * the view model.
     */
    private var mPlanId: Int = 0
    private var mPlanName: String = ""

    private val mViewModel: SuWordStudyViewModel by viewModels()

    companion object {
        private const val PLAN_ID = "plan_id"
        private const val PLAN_NAME = "plan_name"
        // Both extras are read back in initParams under the same keys, so any other launcher must
        // set both.
        fun startActivity(activity: Activity, planId: Int, planName: String) {
            val intent = Intent(activity, SuWordStudyTodayPracticeActivity::class.java).apply {
                putExtra(PLAN_ID, planId)
                putExtra(PLAN_NAME, planName)
            }
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mPlanId = intent.getIntExtra(PLAN_ID, 0)
        mPlanName = intent.getStringExtra(PLAN_NAME) ?: ""
    }

    override fun initView() {
        setTopBarTitle(mPlanName)
        setRightTitle(R.string.bus_str_test)
        // The test entry opens the challenge screen for the same plan and then closes this screen.
        setRightTitleClickEvent {
            SuWordStudyTodayChallengeActivity.startActivity(this, mPlanId, mPlanName)
            finishCurrent()
        }
            setReturnClickEvent {
                onBackPressed()
            }
            mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
            // The fragment gets the same plan id and name as the top bar.
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    SuWordStudyTodayPracticeFragment.newInstance(mPlanId, mPlanName)
                )
            }
            showContent(mBinding.root)
        }

        override fun initData() {
            // A plan whose words are already practiced shows the test entry at once and opens the
            // dialog as type 2, where "once again" only closes it.
            mViewModel.todayWords.observe(this) {
                it.success?.let {
                    showRightTitle(it.isPracticed)
                    if (it.isPracticed) {
                        showSelectTypeDialog(2)
                    }
                }
            }
            // The fragment sets this to true when every card is done. Then the test entry appears
            // and the type-1 dialog opens, where "once again" restarts the cards.
            mViewModel.showRightTitle.observe(this) {
                showRightTitle(it)
                if (it) {
                    showSelectTypeDialog(1)
                }
            }
            // This is called only after both observers are attached, so values that arrive for
            // this plan reach them.
            mViewModel.setPlanId(mPlanId)
        }
        //显示练习结束后的操作弹窗，type 为 1 时“再来一次”会重置页面
        private fun showSelectTypeDialog(type: Int) {
            // One already shown, as after the screen is made again, gives way to this one.
            (supportFragmentManager.findFragmentByTag("SuWordStudyFinishedActionDialog") as? SuWordStudyFinishedActionDialog)?.dismiss()
            // A new dialog is made on every call, and its listeners are attached after it is
            // shown.
            val dialog =
                SuWordStudyFinishedActionDialog.newInstance(mPlanId, mPlanName, type)
            dialog.show(supportFragmentManager, "SuWordStudyFinishedActionDialog")
            dialog.setGoTestingListener {
                SuWordStudyTodayChallengeActivity.startActivity(this, mPlanId, mPlanName)
                finishCurrent()
            }
            dialog.setOnceAgainListener {
                dialog.dismiss()
                // Type 1 posts Unit to resetPage, and the fragment then moves to position 0. Type
                // 2 leaves the cards as they are.
                if (type == 1) {
                    mViewModel.resetPage.value = Unit
                }
            }
        }

        /**
         * Keeps the display awake while the user listens and records.
         */
        override fun keepScreenOn(): Boolean {
            return true
        }

        override fun showTopBar(): Boolean {
            return true
        }

    }
