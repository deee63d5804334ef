/*
 * Hosts the skill-up sentence practice screen inside a common container layout. startActivity puts
 * HwCommonJumpParams into the intent as a Parcelable extra. initParams reads the extra back under
 * the same key and copies its ids, code and title into fields, using zero or empty defaults.
 * initView then sets the title and places HwSuSentenceFragment in the container, or shows the
 * error page if no params came in.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.sentence

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 * 巩固提升—句子练习
 */
class HwSuSentenceActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"
        fun startActivity(
            activity: Activity,
            item: HwCommonJumpParams,
        ) {
            val intent = Intent(activity, HwSuSentenceActivity::class.java)
            // The cast picks the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in initParams.
            intent.putExtra(PARAMS, item as Parcelable)
            activity.startActivity(intent)
        }
    }

    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceCode: String = ""

    private var mTitle: String = ""

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun initParams() {
        // The loading state set here stays until initView either shows the error page or calls
        // showContent.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setReturnClickEvent {
            onBackPressed()
        }
        // This early return protects the mParams!! below, because no fragment is created when the
        // extra was missing.
        if (mParams == null) {
            showError()
            return
        }
        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, HwSuSentenceFragment.newInstance(mParams!!))
        }
        showContent(mBinding.root)
    }

}
