/*
 * Hosts the choice-question fragment for one textbook homework resource inside a common container,
 * using the jump parameters passed in the intent. The activity and its fragment share one
 * TBYXChoiceQuestionViewModel. The fragment writes rightTitleStatus, and the activity observes it
 * to show or hide the top-bar right title that opens the result screen. initParams must fill the
 * fields before initView reads mTitle and mParams.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TBYXChoiceQuestionActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"
        /**
         * Puts the parcelable params under PARAMS, the same key that initParams reads them back
         * from.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            val intent = Intent(activity, TBYXChoiceQuestionActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""

    /**
     * Scoped to this activity, so the fragment's activityViewModels lookup resolves to this same
     * instance.
     */
    private val mViewModel: TBYXChoiceQuestionViewModel by viewModels()
    private lateinit var mBinding: BusActivityCommonContainerBinding


    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        // Clears supportFeedback on mParams itself before opening the result screen, so later
        // users of that object see the changed flag.
        setRightTitleClickEvent {
            mParams?.let {
                it.supportFeedback = false
                TBYXChoiceQuestionResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        val params = mParams
        // With no params the method returns through showError before showContent, so the container
        // is never attached and no fragment is added.
        if (params != null) {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBYXChoiceQuestionFragment.newInstance(params))
            }
        } else {
            return showError()
        }
        showContent(mBinding.root)
    }

    override fun initData() {
        // The fragment sets this to the loaded isPracticed value and resets it to false in
        // processingStatus.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

}
