/*
 * Hosts the textbook reading comprehension exercise inside a common container layout. initParams
 * reads the jump parameters from the intent, and initView then uses them to set the title and
 * place the exercise fragment, or shows the error state when they are absent. The "last grade"
 * right title is shown or hidden by rightTitleStatus on the view model shared with the fragment,
 * and tapping it opens the result page without feedback. Every stop posts a refresh event for
 * content lists.
 */
package com.iflytek.clst.component_textbook.normal.subject.reading_comprehension

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBReadingComprehensionActivity : BaseActivity() {

    /**
     * Scoped to this activity, so the fragment's activityViewModels instance is the same object
     * and its writes to rightTitleStatus reach the observer in initData.
     */
    private val mViewModel: TBReadingComprehensionViewModel by viewModels()
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mResourceId: Int = 0
    private var mTitle: String = ""
    private var mResourceCode: String = ""
    private var mParams: TBCommonJumpParams? = null

    override fun initParams() {
        // The as? cast turns a missing or wrongly typed extra into null, which leaves the defaults
        // below and makes initView show the error state.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            // 跳转到上次批改页面
            mParams?.let {
                // Opens the earlier result in view-only mode by switching feedback off on the
                // params before passing them on.
                it.supportFeedback = false
                TBReadingComprehensionResultActivity.startActivity(
                    this, it
                )
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // The fragment gets the same params object; without params no fragment is added and only
        // the error view appears.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBReadingComprehensionFragment.newInstance(it)
                )
            }
            showContent(mBinding.root)
        } ?: showError()
    }

    override fun initData() {
        // The fragment sets this from isPracticed once exercises load and clears it in
        // processingStatus.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun keepScreenOn(): Boolean = true

    companion object {

        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBReadingComprehensionActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private fun freshEvent() {
        // Posted on every stop, not only on finish, so listeners on this key may reload more than
        // once per visit.
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }


    override fun onStop() {
        super.onStop()
        freshEvent()
    }

    override fun showTopBar(): Boolean = true

}
