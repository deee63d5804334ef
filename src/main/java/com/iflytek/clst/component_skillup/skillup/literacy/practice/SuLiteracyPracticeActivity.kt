/*
 * Opens a literacy practice screen from a CommonJumpParams passed in the launching Intent.
 * initParams reads those params, and initView then uses them, so initView depends on initParams
 * having run first. When params are present, initView places a SuLiteracyPracticeFragment built
 * from them into the common container and shows the content. Without params it shows the error
 * state instead.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.practice

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class SuLiteracyPracticeActivity: BaseActivity() {

    companion object {

        private const val PARAMS = "params"

        /**
         * The params go under the PARAMS key, which initParams reads back, so both places must use
         * the same key.
         */
        fun startActivity(activity: Activity, item: CommonJumpParams) {
            val intent = Intent(activity, SuLiteracyPracticeActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }


    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0

    /**
     * 资源编码
     */
    private var mResourceCode = ""

    override fun initParams() {
        showLoading()

        // This is null when the Intent carries no extra under PARAMS, and initView then shows the
        // error state instead of the fragment.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun initView() {
        setTopBarTitle(R.string.bus_str_train)
        setReturnClickEvent {
            onBackPressed()
        }

        val params = mParams

        // The fragment gets the same params through its own arguments, so it does not read this
        // activity's fields.
        if (params != null) {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, SuLiteracyPracticeFragment.newInstance(params))
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun keepScreenOn() = true
    override fun showTopBar() = true
}
