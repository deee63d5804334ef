/*
 * Hosts the homework word-study fragment inside the shared container layout. It gets its
 * HwCommonJumpParams from the intent extra. startActivity packs the params under PARAMS, and
 * initParams shows loading and unpacks them into fields. initView then either places
 * HwWordStudyFragment with the same params or shows the error state when the extra is missing.
 */
package com.iflytek.clst.component_homework.normal.subject.word_study

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 *
 * @ClassName        HwWordStudyActivity
 */
class HwWordStudyActivity : BaseActivity() {
    companion object {
        private const val PARAMS = "params"

        /**
         * Params go in as a Parcelable extra, so the receiving side must read them back with the
         * same PARAMS key.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent =
                Intent(activity, HwWordStudyActivity::class.java).apply {
                    putExtra(PARAMS, item)
                }

            activity.startActivity(intent)
        }
    }

    private val mBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    private var mParams: HwCommonJumpParams? = null

    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""

    override fun initParams() {
        showLoading()
        // A missing extra leaves mParams null, and every derived field then falls back to 0 or an
        // empty string.
        mParams = intent.getParcelableExtra(PARAMS)

        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""

        mTitle = mParams?.title ?: ""
    }

    /**
     * Reads mParams and mTitle, so it depends on initParams having already run.
     */
    override fun initView() {
        setTopBarTitle(mTitle)

        setReturnClickEvent { onBackPressed() }

        // The fragment is added only when params exist, because newInstance needs a non-null
        // value.
        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    HwWordStudyFragment.newInstance(mParams!!),
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }
}
