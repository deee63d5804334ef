/*
 * Shows the sequence-word exercise by placing its fragment in a shared container screen, started
 * with a serializable TBCommonJumpParams extra. initView depends on the fields that initParams
 * fills from that extra: the title, the right-title action and the fragment all come from it.
 * initData makes the right title's visibility follow the view model. Every stop posts a refresh
 * event on a global bus key.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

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

class TBYXSequenceWordActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        fun startActivity(
            activity: Activity,
            entity: TBCommonJumpParams,
        ) {
            val intent =
                Intent(activity, TBYXSequenceWordActivity::class.java)
            // initParams reads this back under the same PARAMS key.
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private val mViewModel: TBYXSequenceWordViewModel by viewModels()

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private var mResourceId = 0
    private var mTitle = ""

    private var mResourceCode = ""

    private var mParams: TBCommonJumpParams? = null

    override fun initParams() {
        // If the extra is missing or of another type, the safe cast yields null instead of
        // throwing.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        // When params are null, the fields fall back to 0 and empty strings, so the title setter
        // never receives null.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // Feedback is switched off on these params before they go to the result screen.
                it.supportFeedback = false
                TBYXSequenceWordResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)

        // Without params nothing can be loaded, so no fragment is added and the error view is
        // shown instead.
        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBYXSequenceWordFragment.newInstance(mParams!!)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    private fun freshEvent() {
        LiveEventBus
            .get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
        // Observers of this key reload their content list after each stop.
        freshEvent()
    }

    override fun keepScreenOn() = true

    override fun showTopBar() = true
}
