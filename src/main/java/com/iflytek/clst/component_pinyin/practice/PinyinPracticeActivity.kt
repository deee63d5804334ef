/*
 * Hosts the pinyin practice screen: it receives CommonJumpParams through its launching Intent,
 * shows a PinyinPracticeFragment for them, and tracks whether recording is in progress.
 * startActivity stores the params under the PARAMS key, initParams reads them back, and initView
 * passes them to the fragment that replaces the container's content. If there are no params, the
 * container stays empty. The recording flag follows the status LiveData of a
 * FragmentStateManagementHelper obtained through viewModels, so it lives in this activity's
 * ViewModel scope.
 */
package com.iflytek.clst.component_pinyin.practice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels

import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.databinding.PyActivityPinyinPracticeBinding
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.helper.FragmentStateManagementHelper
import com.iflytek.library_business.utils.inTransaction

class PinyinPracticeActivity : BaseActivity() {
    private val mBinding by lazy {
        PyActivityPinyinPracticeBinding.inflate(layoutInflater)
    }
    private val mStatusHelper by viewModels<FragmentStateManagementHelper>()
    private var mIsRecording: Boolean = false
    private var mParams: CommonJumpParams? = null

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, item: CommonJumpParams) {
            val intent = Intent(activity, PinyinPracticeActivity::class.java).apply {
                putExtra(PARAMS, item)
            }
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // initView reads mParams, so it relies on this having run first. A missing extra leaves
        // mParams null.
        mParams = intent.getParcelableExtra(PARAMS)
    }

    override fun initView() {
        mBinding.phPracticeTitle.text = getString(R.string.bus_str_train)
        ImmersionBar.with(this).titleBar(mBinding.phPracticeHeader).init()
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.phPracticeContainer,
                    PinyinPracticeFragment.newInstance(it)
                )
            }
        }
        mBinding.phPracticeReturnRoot.setOnClickListener {
            onBackPressed()
        }
        // The observer is tied to this activity's lifecycle. Any other status, including null,
        // clears the flag.
        mStatusHelper.currentStatus.observe(this) { status ->
            // Recording and evaluating the recording count as recording
            mIsRecording = status == FragmentStateManagementHelper.STATUS_RECORDING ||
                status == FragmentStateManagementHelper.STATUS_RECORD_EVALUATING
        }
        showContent(mBinding.root)
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return false
    }
}
