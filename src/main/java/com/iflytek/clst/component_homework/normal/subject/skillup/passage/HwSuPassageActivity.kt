/*
 * Hosts HwSuPassageFragment inside the shared container layout, driven by a HwCommonJumpParams
 * parcelable. startActivity packs the params under one key. initParams unpacks them with 0 or ""
 * defaults, and initView then either shows an error page or installs the fragment. The screen is
 * kept on and the top bar is shown while it runs.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.passage

import android.app.Activity
import android.content.Intent

import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class HwSuPassageActivity : BaseActivity() {
    private var mResourceId = 0
    private var mParams: HwCommonJumpParams? = null
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mResourceCode = ""
    private var mTitle = ""
    /**
     * Inflated lazily, on first access in showContent.
     */
    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    override fun initParams() {
        // Loading is shown before the params are read, and stays until initView swaps in content
        // or an error.
        showLoading()
        // Yields null when the intent carries no parcelable under PARAMS, which initView turns
        // into the error page.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(title = mTitle)
        setReturnClickEvent { onBackPressed() }
        if (mParams == null) {
            // 参数非法
            showError()
        } else {
            supportFragmentManager.inTransaction {
                // The !! here depends on the null check just above, since mParams is a mutable
                // var.
                replace(R.id.busCommonContainer, HwSuPassageFragment.newInstance(mParams!!))
            }
            showContent(mBinding.root)
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    companion object {
        /**
         * The same key is written in startActivity and read in initParams.
         */
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, HwSuPassageActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
}
