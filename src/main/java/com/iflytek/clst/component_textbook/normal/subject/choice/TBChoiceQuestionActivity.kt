/*
 * Shows a choice-question fragment inside a shared container layout, configured by jump parameters
 * passed as a serializable intent extra. initParams copies the extra into fields that initView
 * uses for the title, the right-hand link to the last-grade result screen and the fragment itself.
 * The view model's rightTitleStatus shows or hides that link, and each onStop posts a content-list
 * refresh event.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBChoiceQuestionActivity : BaseActivity() {

    companion object {
        /**
         * Extra key shared by startActivity and initParams, so both must use the same value.
         */
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            Intent(activity, TBChoiceQuestionActivity::class.java).apply {
                putExtra(PARAMS, entity)
            }.run {
                activity.startActivity(this)
            }
        }
    }

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    private val mViewModel by viewModels<TBChoiceQuestionViewModel>()

    override fun initParams() {
        // A missing or differently typed extra yields null, which initView turns into the error
        // state; the id, code and title then fall back to 0 and empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {

        setTopBarTitle(mTitle)

        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.apply {
                // Changes mParams itself before handing it on, so the flag stays false for this
                // activity afterward too.
                this.supportFeedback = false
                TBChoiceQuestionResultActivity.startActivity(
                    this@TBChoiceQuestionActivity,
                    this
                )
            }
        }
        setReturnClickEvent {
            this.onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)

        // Without params no fragment is added and only the error view is shown.
        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBChoiceQuestionFragment.newInstance(mParams!!)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }

    }

    override fun initData() {
        // Observed with this activity's lifecycle, so updates arrive only while it is active.
        mViewModel.rightTitleStatus.observe(this, Observer {
            showRightTitle(it)
        })
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    /**
     * The key string must match the one subscribers listen on; the event carries no payload.
     */
    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    /**
     * Runs on every stop, including when opening the result screen or moving to the background,
     * not only on finish.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }
}
