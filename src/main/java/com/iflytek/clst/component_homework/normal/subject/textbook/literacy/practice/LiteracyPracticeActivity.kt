/*
 * Opens a literacy practice screen that hosts LiteracyPracticeFragment inside a shared container
 * layout. Callers launch it through the companion startActivity, which parcels HwCommonJumpParams
 * into the intent. initParams reads them back and copies fields with 0 or empty fallbacks, and
 * initView depends on that read having happened. With params present, the title is set and the
 * fragment is placed; without them, the error state is shown.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class LiteracyPracticeActivity : BaseActivity() {
    companion object {

        /**
         * Extra key shared by startActivity and initParams; both sides must use the same value or
         * the params arrive as null.
         */
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, LiteracyPracticeActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays null when the intent lacks the extra, which sends initView to the error state.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""
    private val mBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    override fun initParams() {
        super.initParams()
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun initView() {
        setReturnClickEvent {
            onBackPressed()
        }

        mParams?.let {
            setTopBarTitle(it.title)

            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, LiteracyPracticeFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
