/*
 * Hosts the textbook choice-question screen: a caller packs HwCommonJumpParams into the intent
 * through startActivity, initParams unpacks them into the id, code and title, and initView sets up
 * the top bar and puts TBChoiceQuestionFragment into the common container. If no params arrived,
 * the error view is shown instead. The right title opens the last-result screen, and the view
 * model's rightTitleStatus decides whether that title is shown.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.choice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 *  教材包- 选择题
 */
class TBChoiceQuestionActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding

    // 资源Id
    private var mResourceId: Int = 0

    // 资源编号
    private var mResourceCode: String = ""

    // 参数对象
    private var mParams: HwCommonJumpParams? = null

    private var mTitle: String = ""

    private val mViewModel by viewModels<TBChoiceQuestionViewModel>()

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            Intent(activity, TBChoiceQuestionActivity::class.java).let {
                it.putExtra(PARAMS, entity)
                activity.startActivity(it)
            }
        }
    }

    override fun initParams() {
        // When the extra is missing, every field keeps its default (0, empty strings, null
        // params), and initView then shows the error view.
        intent?.getParcelableExtra<HwCommonJumpParams>(PARAMS)?.let {
            mParams = it
            mResourceId = mParams?.resourceId ?: 0
            mResourceCode = mParams?.resourceCode ?: ""
            mTitle = mParams?.title ?: ""
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // The flag is set on the same object held in mParams, so it stays false for any
                // later use of mParams in this activity.
                it.supportFeedback = false
                //查看上次成绩
                TBChoiceQuestionResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        if (null == mParams) {
            showError()
        } else {
            supportFragmentManager.inTransaction {
                // The non-null assertion relies on the null check just above.
                replace(R.id.busCommonContainer, TBChoiceQuestionFragment.newInstance(mParams!!))
            }
            showContent(mBinding.root)
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun initData() {
        // Observed with this activity as lifecycle owner, so each new value from the view model
        // shows or hides the last-grade entry.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

}
