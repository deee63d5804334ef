/*
 * Hosts the short-sentence speaking practice screen. A caller starts it with jump parameters in
 * the intent, and it reads them, titles the top bar and places a RscPracticeFragment built from
 * the same parameters into the common container. When no parameters arrive, it shows the error
 * state instead of the fragment. The screen keeps the display on and shows the top bar.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class RscPracticeActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key, which must match the key read back in initParams.
         */
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, RscPracticeActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""
    private var mHomeworkId = 0
    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    override fun initParams() {
        super.initParams()
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        // Missing parameters fall back to 0 or an empty string, so these fields are never null.
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode.orEmpty()
        mTitle = mParams?.title.orEmpty()
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        setReturnClickEvent { onBackPressed() }
        if (mParams != null) {
            setTopBarTitle(mParams!!.title)
            // The fragment receives the same parameter object, so both read identical resource,
            // topic and homework values.
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    RscPracticeFragment.newInstance(mParams!!)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun showTopBar() = true

    override fun keepScreenOn() = true
}
