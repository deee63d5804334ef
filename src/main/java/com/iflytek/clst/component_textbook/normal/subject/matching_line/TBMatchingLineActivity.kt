/*
 * Hosts a matching-line exercise screen. It reads jump parameters from the launching intent,
 * places TBMatchingLineFragment into a shared container, or shows an error when the parameters are
 * absent. The right top-bar title opens TBMatchingLineResultActivity with the same parameters, and
 * the view model's rightTitleStatus decides whether that title is shown. initView relies on
 * initParams having already filled mParams.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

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

class TBMatchingLineActivity : BaseActivity() {
    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    private val mViewModel by viewModels<TBMatchingLineViewModel>()

    override fun initParams() {
        // `as?` yields null when the extra is missing or of another type, so initView then shows
        // the error state instead of the fragment.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.run {
                // This sets the flag on mParams itself before the object goes to the result
                // screen, so later uses of mParams here also see false.
                supportFeedback = false
                TBMatchingLineResultActivity.startActivity(
                    this@TBMatchingLineActivity,
                    this
                )
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.run {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer,TBMatchingLineFragment.newInstance(this@run))
            }
            showContent(mBinding.root)
        } ?: showError()

    }

    override fun initData() {
        // The right title appears only once the view model reports true for this status.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBMatchingLineActivity::class.java).apply {
                putExtra(PARAMS, entity)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * 刷新事件
     */
    private fun freshEvent() {
        LiveEventBus
            .get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    /**
     * Runs on every stop, including when the result screen is opened on top, so listeners on this
     * key reload their content list.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }

    override fun keepScreenOn() = true
    override fun showTopBar() = true
}
