/*
 * Hosts a textbook passage exercise. A caller launches it through startActivity with a
 * HwCommonJumpParams extra. initParams reads that extra back, and initView places a
 * TBPassageFragment built from the same params into the shared container layout. If the extra is
 * missing, the screen shows its error state instead of a fragment.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.passage

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TBPassageActivity : BaseActivity() {
    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mResourceCode = ""
    private var mTitle = ""
    private var mHomeworkId = 0

    override fun initParams() {
        super.initParams()
        // Loading is shown before the extra is read, so the screen stays in the loading state
        // until initView calls showContent or showError.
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
        // A null mParams, meaning no extra under PARAMS, skips both the title and the fragment and
        // falls through to showError.
        mParams?.let { params ->
            setTopBarTitle(params.title)
            supportFragmentManager.inTransaction {
                this.replace(R.id.busCommonContainer, TBPassageFragment.newInstance(params))
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }
    }


    companion object {
        /**
         * startActivity writes the extra under this key and initParams reads it back, so both must
         * use the same key.
         */
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            var intent = Intent(activity, TBPassageActivity::class.java).apply {
                putExtra(PARAMS, item)
            }
            activity.startActivity(intent)
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
