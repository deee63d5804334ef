/*
 * Hosts a sentence-choice question set. It reads HwCommonJumpParams from the launch intent, places
 * TBChoiceSentencesSetsFragment in a common container, and shows an error page when the params are
 * absent. The top bar's right title opens TBChoiceSentencesSetsResultActivity, and its visibility
 * follows the view model's rightTitleStatus LiveData. Launch it through the companion's
 * startActivity so the params are stored under the key that initParams reads.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels

import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 * 句子选择题
 */
class TBChoiceSentencesSetsActivity : BaseActivity() {
    private lateinit var mBinding: BusActivityCommonContainerBinding
    /**
     * Null when the intent has no params extra; the view then shows an error.
     */
    private var mParams: HwCommonJumpParams? = null

    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""

    private val mViewModel: TBChoiceSentencesSetsViewModel by viewModels()

    override fun initParams() {

        mParams = intent.getParcelableExtra<HwCommonJumpParams>(
            PARAMS
        )

        // Missing params fall back to 0 and empty strings.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {

        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // This sets supportFeedback to false on the shared mParams object before opening
                // the result screen, so the flag stays false on mParams afterwards.
                it.supportFeedback = false
                TBChoiceSentencesSetsResultActivity.startActivity(
                    this, it
                )
            }
        }

        setReturnClickEvent { onBackPressed() }

        // Inflated only to supply the container; its root is shown only when params exist.
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBChoiceSentencesSetsFragment.newInstance(it)
                )
            }
            showContent(mBinding.root)
        } ?: run {
            // Without params no fragment is added.
            showError()
        }

    }

    override fun initData() {
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    companion object {
        /**
         * Both putExtra and getParcelableExtra use this key.
         */
        private const val PARAMS = "params"
        fun startActivity(
            activity: Activity, entity: HwCommonJumpParams
        ) {
            val intent = Intent(activity, TBChoiceSentencesSetsActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }
}
