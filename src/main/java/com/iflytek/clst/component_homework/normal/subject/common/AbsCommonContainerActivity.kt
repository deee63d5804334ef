/*
 * Base screen that reads a HwCommonJumpParams from its launching Intent, shows its title in the
 * top bar and hosts the fragment a subclass builds from it. initView reads mParams, so it sees the
 * parameters only if initParams has already run. Without the extra, the screen shows its error
 * state in place of content.
 */
package com.iflytek.clst.component_homework.normal.subject.common

import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.utils.inTransaction

abstract class AbsCommonContainerActivity : BaseActivity(){
    private lateinit var mBinding : BusActivityCommonContainerBinding
    /**
     * Stays null when the PARAMS extra is absent, which sends initView to showError.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""
    private var mHomeworkId = 0

    override fun initParams() {
        super.initParams()
        // The loading state stays up until initView swaps in either the content or the error view.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mParams?.apply {
            mResourceId = resourceId
            mTopicId = topicId
            mResourceCode = resourceCode
            mTitle = title
            mHomeworkId = homeworkId
        }

    }

    override fun initView() {
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        setReturnClickEvent {
            onBackPressed()
        }
        mParams?.let {
            setTopBarTitle(it.title)
            // Using replace keeps only one fragment in the container slot.
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, setFragment(it))
            }
            showContent(mBinding.root)
        } ?: kotlin.run {
            showError()
        }
    }

    protected abstract fun setFragment(params: HwCommonJumpParams): BaseFragment

    override fun keepScreenOn() =true

    override fun showTopBar() = true

    companion object{
        const val PARAMS = "params"
    }
}
