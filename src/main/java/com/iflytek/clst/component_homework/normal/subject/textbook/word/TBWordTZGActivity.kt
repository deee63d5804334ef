/*
 * Hosts the picture-finding word practice screen. The launcher puts a HwCommonJumpParams into the
 * intent. initParams reads it back into fields, using 0 or an empty string when the extra is
 * absent. initView then places a TBWordTZGFragment, built from the same params, into the common
 * container, or shows the error view when there are no params.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.word

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

/**
 *  desc   : 拼音词语实践（图中找） 页面
 */
class TBWordTZGActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The params go under the PARAMS key, which is the same key initParams reads with
         * getParcelableExtra.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, TBWordTZGActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mTitle = ""
    private var mResourceCode = ""
    private var mHomeworkId = 0
    private lateinit var mBinding: BusActivityCommonContainerBinding

    override fun initParams() {
        super.initParams()
        // Loading stays visible until initView swaps it for the content or the error view.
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
        setReturnClickEvent {
            onBackPressed()
        }
        // The fragment is built only when the extra was present. It receives the params object
        // itself, not the copied fields.
        mParams?.let {
            setTopBarTitle(it.title)
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBWordTZGFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: kotlin.run {
            showError()
        }

    }


}
