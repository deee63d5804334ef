/*
 * Hosts the sentence-sequencing exercise screen. It reads jump parameters from the launching
 * Intent and places TBYXSequenceSentenceFragment in the common container, or shows the error page
 * when those parameters are absent. The fragment shares mViewModel through activity scope and uses
 * rightTitleStatus to show or hide the top bar's right title. Every stop posts a refresh event on
 * LiveEventBus.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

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

class TBYXSequenceSentenceActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding
    /**
     * Activity-scoped, so the fragment's activityViewModels() receives this same instance and can
     * toggle the right title through it.
     */
    private val mViewModel: TBYXSequenceWordViewModel by viewModels()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    companion object {
        private const val PARAMS = "params"

        /**
         * Sends entity as a Serializable extra under PARAMS, which initParams reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBYXSequenceSentenceActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // A missing or differently typed extra leaves mParams null, which makes initView show the
        // error page; the id falls back to 0 and the strings to empty.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        // Opens the result screen with feedback turned off, writing the flag onto the mParams
        // object itself; does nothing when mParams is null.
        setRightTitleClickEvent {
            mParams?.let {
                it.supportFeedback = false
                TBYXSequenceSentenceResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent { onBackPressed() }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        if (mParams != null) {
            // The null check just above holds here, since nothing writes mParams between the check
            // and the !!.
            supportFragmentManager.inTransaction { replace(R.id.busCommonContainer, TBYXSequenceSentenceFragment.newInstance(mParams!!)) }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun initData() {
        // Shows or hides the right title each time the fragment posts a practiced status or clears
        // it.
        mViewModel.rightTitleStatus.observe(this) { showRightTitle(it) }
    }

    override fun keepScreenOn() = true

    override fun showTopBar() = true

    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    /**
     * Posting here rather than on finish means subscribers to the fresh key are notified every
     * time the screen leaves view, including when it is only backgrounded.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }
}
