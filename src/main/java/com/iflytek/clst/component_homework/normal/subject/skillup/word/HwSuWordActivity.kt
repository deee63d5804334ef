/*
 * Hosts the homework word-practice screen in a shared container layout. The static starter puts
 * the jump params into the intent, and initParams reads them back, using 0 or "" for any missing
 * value. initView then either places a HwSuWordFragment built from those same params into the
 * container or, when no params arrived, shows the error state. A loading state is shown first and
 * is replaced by the content or the error.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.word

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class HwSuWordActivity : BaseActivity() {
    private val mBinding: BusActivityCommonContainerBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }
    companion object {
        private const val PARAMS = "params"
        /**
         * The params must be Parcelable, because initParams reads them back with
         * getParcelableExtra under the same key.
         */
        fun startActivity (activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, HwSuWordActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""
    override fun initParams() {
        showLoading()
        // If the extra is absent, mParams stays null; every id below falls back to 0 and the
        // strings to "", and initView later takes the error branch.
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setReturnClickEvent { onBackPressed() }
        // The fragment gets the whole params object, not the unpacked fields, so it reads its own
        // copy from its arguments.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    HwSuWordFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }
    }

    override fun showTopBar() = true

    /**
     * The screen stays on during recording and playback of the exercise.
     */
    override fun keepScreenOn() = true
}
