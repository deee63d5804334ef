/*
 * Hosts the dialog challenge screen as a container activity. It reads HwCommonJumpParams from its
 * intent, shows TBDialogChallengeFragment for them, and relaunches itself when DCViewModel signals
 * a restart. startActivity stores the params under PARAMS, which initParams reads back, so the key
 * must stay shared. initView branches on mParams, so it depends on initParams having run first.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.inTransaction

class TBDialogChallengeActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, TBDialogChallengeActivity::class.java)
            // The params travel as a Parcelable extra, which initParams reads with
            // getParcelableExtra.
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    override fun keepScreenOn() = true

    private lateinit var mBinding: BusActivityCommonContainerBinding

    /**
     * These fields fall back to 0 or an empty string when no params arrived.
     */
    private var mResourceId: Int = 0
    private var mTopicId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""
    private var mHomeworkId: Int = 0

    private var mParams: HwCommonJumpParams? = null

    /**
     * The first access, in initData, creates the view model with the intent extras. It is
     * registered on the lifecycle only if it implements LifecycleObserver.
     */
    private val mDcViewModel: DCViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(intent.extras)).get(DCViewModel::class.java)
            .apply {
                if (this is LifecycleObserver)
                    lifecycle.addObserver(this)
            }
    }

    override fun showTopBar(): Boolean = true

    override fun initParams() {
        super.initParams()
        // Loading is shown before the params are read. initView replaces it with either the
        // content or the error view.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        val binding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mBinding = binding
        setReturnClickEvent { onBackPressed() }
        // Without params, the fragment is never added and the error view is shown instead.
        mParams?.let {
            setTopBarTitle(it.title)
            // replace swaps out any fragment already in busCommonContainer rather than stacking a
            // second one.
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBDialogChallengeFragment.newInstance(it)
                )
            }
            showContent(mBinding.root)
        } ?: kotlin.run { showError() }
    }

    override fun initData() {
        // Each restart emission launches a fresh instance with the same params and then finishes
        // this one. When mParams is null, the emission does nothing.
        mDcViewModel.restartAction.observe(this) {
            mParams?.let {
                startActivity(this, it)
                finishCurrent()
            }
        }
    }


}
