/*
 * Hosts the self-set sentence practice screen. The companion launcher puts a HwCommonJumpParams
 * into the intent, initParams reads it back, and initView embeds a SelfSetSentenceFragment built
 * from it. initView relies on initParams having run first: if mParams is still null, the error
 * view is shown instead of the fragment.
 */
package com.iflytek.clst.component_homework.normal.subject.selfset

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class SelfSetSentenceActivity : BaseActivity() {

    companion object {

        private const val PARAMS = "params"

        /**
         * The params travel as a Parcelable extra under PARAMS, which is the same key initParams
         * reads back.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, SelfSetSentenceActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mTitle = ""
    private var mResourceCode = ""
    private var mHomeworkId = 0

    override fun showTopBar() = true

    override fun keepScreenOn() = true

    override fun initParams() {
        super.initParams()
        // The loading state stays up until initView swaps it for the content or the error view.
        showLoading()
        // If the extra is missing, mParams is null and each copied field falls back to 0 or an
        // empty string.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        initTopBar(mBinding)
        if (mParams != null) {
            setTopBarTitle(mParams!!.title)
            // The fragment gets the whole params object rather than the unpacked fields, and
            // replace swaps out any fragment already in the container.
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    SelfSetSentenceFragment.newInstance(mParams!!)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    private fun initTopBar(bindingCommon: BusActivityCommonContainerBinding) {
        // The top-bar return button goes through onBackPressed, so it takes the same path as the
        // system back key.
        setReturnClickEvent {
            onBackPressed()
        }
    }
}
