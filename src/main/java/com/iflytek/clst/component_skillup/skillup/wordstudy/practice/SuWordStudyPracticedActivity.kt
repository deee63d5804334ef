/*
 * Hosts the practiced-word screen. The companion launcher puts the plan and word ids into the
 * intent. initParams reads them back, and initView places a SuWordStudyPracticedFragment built
 * from those ids into the shared container layout. initData passes the plan id to
 * SuWordStudyViewModel, which the fragment reaches through activityViewModels.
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

class SuWordStudyPracticedActivity : BaseActivity() {

    companion object {
        private const val PLAN_ID = "plan_id"
        private const val WORD_ID = "word_id"

        fun startActivity(activity: Activity, planId: Int, wordId: Int) {
            activity.startActivity(Intent(activity, SuWordStudyPracticedActivity::class.java).apply {
                putExtra(PLAN_ID, planId)
                putExtra(WORD_ID, wordId)
            })
        }
    }

    /**
     * Scoped to this activity, so the fragment's activityViewModels call gets this same instance
     * and sees the plan id set in initData.
     */
    private val mViewModel by viewModels<SuWordStudyViewModel>()
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mPlanId: Int = 0
    private var mWordId: Int = 0

    override fun showTopBar() = true

    override fun keepScreenOn() = true

    override fun initParams() {
        // A missing extra leaves the id at 0.
        mPlanId = intent.getIntExtra(PLAN_ID, 0)
        mWordId = intent.getIntExtra(WORD_ID, 0)
    }

    override fun initView() {
        setTopBarTitle(R.string.su_wordstudy_text_word)

        setReturnClickEvent {
            onBackPressed()
        }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, SuWordStudyPracticedFragment.newInstance(mPlanId, mWordId))
        }
        showContent(mBinding.root)
    }

    override fun initData() {
        mViewModel.setPlanId(mPlanId)
    }

}
