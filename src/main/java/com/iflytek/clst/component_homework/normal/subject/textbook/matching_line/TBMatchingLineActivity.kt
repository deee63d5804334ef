/*
 * Hosts the matching-line screen. It reads jump parameters from the launching intent, sets up the
 * top bar, and places TBMatchingLineFragment in a shared container layout. initView relies on the
 * fields that initParams fills, so initParams must run first. The right title opens
 * TBMatchingLineResultActivity with the same parameters. Whether that title is shown follows the
 * view model's rightTitleStatus.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 * 连连看界面
 */
class TBMatchingLineActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""

    private val mViewModel: TBMatchingLineViewModel by viewModels()

    companion object {

        private const val PARAMS = "params"

        fun startActivity(
            activity: Activity,
            entity: HwCommonJumpParams,
        ) {
            val intent = Intent(activity, TBMatchingLineActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // This is null when the extra is missing. The fallbacks below then give id 0 and an empty
        // code and title, and initView shows the error state.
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
                // This changes the mParams object itself, not a copy, before handing it to the
                // result screen.
                it.supportFeedback = false
                TBMatchingLineResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBMatchingLineFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: showError()
    }

    override fun initData() {
        // Shows or hides the right title each time the view model publishes a new rightTitleStatus
        // value.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun keepScreenOn(): Boolean = true

    override fun showTopBar(): Boolean = true
}
