/*
 * Hosts the sequence-word screen. It reads jump parameters from the launching intent and puts a
 * TBYXSequenceWordFragment built from them into the common container. Its top bar has a right
 * title that opens TBYXSequenceWordResultActivity. initView reads the fields that initParams
 * fills, so initParams must run first. The right title is shown or hidden by rightTitleStatus from
 * the activity-scoped TBYXSequenceWordViewModel.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TBYXSequenceWordActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mParams: HwCommonJumpParams? = null
    private val mViewModel: TBYXSequenceWordViewModel by viewModels()
    private var mResourceCode = ""

    override fun initParams() {
        // A missing extra leaves mParams null, which sends initView to the error view; the id,
        // code and title then fall back to 0 or an empty string.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.apply {
                // Feedback is switched off on the held params object itself before that object is
                // handed to the result screen.
                supportFeedback = false
                TBYXSequenceWordResultActivity.startActivity(this@TBYXSequenceWordActivity, this)
            }
        }
        setReturnClickEvent { onBackPressed() }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.apply {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBYXSequenceWordFragment.newInstance(this@apply))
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
    }

    override fun keepScreenOn(): Boolean = true

    override fun showTopBar(): Boolean = true

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBYXSequenceWordActivity::class.java)
            // Stored under the PARAMS key that initParams reads back with getParcelableExtra.
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }
}
