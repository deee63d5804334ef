/*
 * Hosts the pinyin challenge screen. It reads CommonJumpParams from the launching intent, places a
 * PinyinChallengeFragment built from them in the common container, and lets the top bar's right
 * title open the challenge result screen. The right title's visibility follows rightTitleStatus on
 * the activity-scoped PinyinViewModel.
 */
package com.iflytek.clst.component_pinyin.challenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels

import com.iflytek.clst.component_pinyin.PinyinViewModel
import com.iflytek.clst.component_pinyin.R
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class PinyinChallengeActivity : BaseActivity() {
    companion object {
        private const val PARAMS = "params"
        /**
         * Stores the params under the PARAMS key, which initParams reads back.
         */
        fun startActivity(activity: Activity, item: CommonJumpParams) {
            Intent(activity, PinyinChallengeActivity::class.java).apply {
                putExtra(PARAMS, item)
                activity.startActivity(this)
            }
        }
    }

    /**
     * Stays null when the intent carries no params, and initView then shows an error instead of
     * content.
     */
    private var mParams: CommonJumpParams? = null
    private val mBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }
    private val mViewModel: PinyinViewModel by viewModels()
    override fun showTopBar() = true

    override fun initParams() {
        mParams = intent.getParcelableExtra(PARAMS)
    }

    override fun initView() {
        setTopBarTitle(getString(R.string.bus_str_challenge))
        setRightTitle(R.string.bus_last_grade)
        // Sets supportFeedback to false on the received params before opening the result screen;
        // if params are missing, the click does nothing.
        setRightTitleClickEvent {
            mParams?.apply {
                supportFeedback = false
                PinyinChallengeResultActivity.startActivity(this@PinyinChallengeActivity, this)
            }
        }

        setReturnClickEvent {
            onBackPressed()
        }
        // The fragment is added and content shown only when params exist.
        mParams?.apply {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    PinyinChallengeFragment.newInstance(params = this@apply)
                )
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }

    }

    override fun initData() {
        // rightTitleStatus starts false, so the right title stays hidden until a true value is
        // set.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun keepScreenOn() = true
}
