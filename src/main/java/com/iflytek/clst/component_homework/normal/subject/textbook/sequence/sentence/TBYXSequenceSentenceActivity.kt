/*
 * Hosts the textbook sequence-sentence exercise screen. It reads HwCommonJumpParams from the
 * launching intent, puts a TBYXSequenceSentenceFragment into the common container and shows that
 * container as content. The fragment gets the same TBYXSequenceSentenceViewModel through
 * activityViewModels, and its rightTitleStatus controls whether the top-bar right title, which
 * opens the result page, is visible. initParams must run before initView, because initView reads
 * mTitle and mParams.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 *
 *    desc   : 教材系列句子资源页面
 */
class TBYXSequenceSentenceActivity : BaseActivity() {

    companion object {

        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent =
                Intent(activity, TBYXSequenceSentenceActivity::class.java).apply { putExtra(PARAMS, entity) }
            activity.startActivity(intent)
        }
    }

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    private val mViewModel: TBYXSequenceSentenceViewModel by viewModels()

    override fun initParams() {
        // If the extra is missing, mParams stays null, the id falls back to 0 and the strings to
        // empty, and initView then shows the error state.
        mParams = intent.getParcelableExtra<HwCommonJumpParams>(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            // Before mParams is passed on, it is changed so that the result page opened from the
            // right title has feedback turned off.
            mParams?.supportFeedback = false
            mParams?.let { TBYXSequenceSentenceResultActivity.startActivity(this@TBYXSequenceSentenceActivity, it) }
        }
        setReturnClickEvent { onBackPressed() }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // With no params, no fragment is added and the return skips the transaction, so the !!
        // below only runs on a non-null value.
        mParams ?: run {
            showError()
            return
        }

        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, TBYXSequenceSentenceFragment.newInstance(mParams!!))
        }
        showContent(mBinding.root)
    }

    override fun initData() {
        // The fragment writes this value, so the right title follows the exercise state.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun showTopBar(): Boolean = true

    /*防止屏幕熄灭*/
    override fun keepScreenOn(): Boolean = true
}
