/*
 * Hosts the dialog challenge screen. The companion starter packs the jump params into an intent,
 * and initParams reads them back into fields. initView then places a SuDialogChallengeFragment
 * built from those params into the common container, or shows an error when they are absent.
 * initData watches the view model's restartAction and relaunches this activity with the same
 * params before finishing the current one.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class SuDialogChallengeActivity : BaseActivity() {

    companion object {

        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, SuDialogChallengeActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTopicId: Int = 0
    private var mTitle: String = ""

    private var mHomeworkId: Int = 0
    private var mResourceCode: String = ""
    private val mViewModel by viewModels<SuDialogChallengeViewModel>()

    private lateinit var mBinding: BusActivityCommonContainerBinding

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    override fun initParams() {
        // A missing extra leaves mParams null and every derived field at its zero or empty
        // default.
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
        // A local copy lets the compiler smart-cast the mutable field to non-null.
        val params = mParams
        if (params != null) {
            setTopBarTitle(params.title)
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    SuDialogChallengeFragment.newInstance(params)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun initData() {
        // Each restart opens a fresh activity before this one finishes, so the challenge starts
        // over; nothing happens when mParams is null.
        mViewModel.restartAction.observe(this) {
            mParams?.let {
                startActivity(this, it)
                finishCurrent()
            }
        }
    }

}
