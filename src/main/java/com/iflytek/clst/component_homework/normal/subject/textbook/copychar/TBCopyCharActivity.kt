/*
 * Hosts TBCopyCharFragment inside the shared container layout, driven by one HwCommonJumpParams.
 * startActivity stores the params in the intent, and initParams reads them back into fields.
 * initView needs those fields, since it uses them to set the title and attach the fragment.
 * initData mirrors the view model's rightTitleStatus into the top bar's right title.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TBCopyCharActivity : BaseActivity() {

    /**
     * This stays null when the intent lacks the extra, and initView then shows the error state.
     */
    private var mParams: HwCommonJumpParams? = null

    /**
     * 作业 Id
     */
    private var mHomeworkId: Int = 0

    /**
     * 资源 Id
     */
    private var mResourceId: Int = 0

    /**
     * 资源编码
     */
    private var mResourceCode: String = ""

    /**
     * 题目 Id
     */
    private var mTopicId: Int = 0

    private var mTitle: String = ""

    /**
     * DataBinding
     */
    private lateinit var mBinding: BusActivityCommonContainerBinding

    /**
     * The view model is activity-scoped, and this class only observes its rightTitleStatus.
     */
    private val mViewModel: TBCopyCharViewModel by viewModels()

    override fun initParams() {
        super.initParams()
        // Loading shows before parsing and stays until initView swaps in content or an error.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        // A missing params object makes each field fall back to 0 or an empty string.
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0

    }

    override fun initView() {
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        setReturnClickEvent { onBackPressed() }

        // The fragment is attached only for non-null params; otherwise showError runs and the
        // container stays empty.
        mParams?.let { params ->
            setTopBarTitle(params.title)
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBCopyCharFragment.newInstance(params))
            }
            showContent(mBinding.root)
        } ?: showError()

    }

    override fun initData() {
       // The observer is bound to this activity's lifecycle, and each emitted value is passed to
       // showRightTitle.
       mViewModel.rightTitleStatus.observe(this) { result ->
           showRightTitle(result)
       }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    companion object {
        private const val PARAMS = "params"
        /**
         * 启动 TBCopyChar 页面
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            // startActivity uses the same PARAMS key that initParams reads.
            val intent = Intent(activity, TBCopyCharActivity::class.java).apply {
                putExtra(PARAMS, item)
            }
            activity.startActivity(intent)
        }
    }

}
