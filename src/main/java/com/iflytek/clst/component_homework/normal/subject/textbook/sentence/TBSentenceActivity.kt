/*
 * Hosts the textbook sentence exercise in a common container. initParams shows the loading state
 * and reads the jump parameters from the intent. initView then places a TBSentenceFragment built
 * from those parameters into the container, or shows the error page when there are none. The
 * screen stays on and the top bar is shown.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TBSentenceActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: HwCommonJumpParams? = null

    // 基本数据成员
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTitle = ""
    private var mTopicId = 0
    private var mHomeworkId = 0

    override fun initParams() {
        super.initParams()
        // Loading stays visible until initView calls showContent or showError.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        setReturnClickEvent { onBackPressed() }
        // The label lets the fragment receive the parameters object rather than the activity.
        mParams?.apply container@{
            setTopBarTitle(title)
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBSentenceFragment.newInstance(this@container)
                )
            }
            // Called right after the transaction is queued, so the container becomes visible as
            // the fragment is added.
            showContent(mBinding.root)
        } ?: apply {
            showError()
        }
    }

    override fun keepScreenOn(): Boolean = true

    override fun showTopBar(): Boolean = true

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, TBSentenceActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
}
