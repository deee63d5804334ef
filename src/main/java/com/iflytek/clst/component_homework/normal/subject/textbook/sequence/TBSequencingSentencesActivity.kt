/*
 * Hosts a sentence-sequencing homework exercise: it reads jump parameters from the intent, shows a
 * top bar titled from them, and places TBSequencingSentencesFragment into the common container.
 * The activity and that fragment share one activity-scoped TBChoiceFillingViewModel; the fragment
 * writes rightTitleStatus and this activity observes it to show or hide the right-side title. The
 * right title opens the result screen. When no parameters arrived, the error view is shown and no
 * fragment is added.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 * @ClassName: TBSequencingSentencesActivity
 */
class TBSequencingSentencesActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding

    // 新页面 首页参数
    private var mParams: HwCommonJumpParams? = null

    // 题目id
    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""

    // ViewModel
    private val mViewModel: TBChoiceFillingViewModel by viewModels()

    override fun initParams() {
        // Missing values fall back to 0 or an empty string, so later code sees no null fields
        // apart from mParams itself.
        intent.getParcelableExtra<HwCommonJumpParams>(PARAMS).also {
            mParams = it
            mResourceId = it?.resourceId ?: 0
            mResourceCode = it?.resourceCode ?: ""
            mTitle = it?.title ?: ""
        }
    }

    override fun showTopBar(): Boolean = true

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        // Feedback is switched off on the shared params object before the result screen opens from
        // here.
        setRightTitleClickEvent {
            mParams?.let {
                it.supportFeedback = false
                TBSequencingSentencesResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            this.onBackPressed()
        }
        // The binding must exist before showContent below uses its root view.
        BusActivityCommonContainerBinding.inflate(layoutInflater).also { mBinding = it }
        // With null params no fragment is created and showError runs instead.
        mParams?.let { params ->
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer, TBSequencingSentencesFragment.newInstance(params)
                )
            }
            showContent(mBinding.root)
        } ?: showError()
    }

    override fun initData() {
        // The fragment sets this value, so the right title follows what the fragment reports.
        mViewModel.rightTitleStatus.observe(this){
            showRightTitle(it)
        }
    }

    override fun keepScreenOn(): Boolean = true

    companion object {
        private const val PARAMS = "params"

        /**
         * The extra is stored under PARAMS, the same key initParams reads back.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent =
                Intent(activity, TBSequencingSentencesActivity::class.java).apply {
                    putExtra(PARAMS, entity)
                }
            activity.startActivity(intent)
        }
    }
}
