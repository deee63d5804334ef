/*
 * Hosts the literacy practice screen. A caller starts it through the companion with serializable
 * jump parameters, and initParams reads them back. initView then places a LiteracyPracticeFragment
 * in the common container, or shows the error state when the parameters are missing. Each time the
 * screen stops, it posts a refresh event so the literacy list updates its state.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy.practice

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

//识字练一练
class LiteracyPracticeActivity : BaseActivity() {

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }


    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, LiteracyPracticeActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // The safe cast yields null when the extra is absent or of another type, which sends
        // initView to showError.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        // Missing values fall back to 0 and empty strings, so later reads need no null checks.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)

        setReturnClickEvent {
            onBackPressed()
        }

        mParams?.apply {
            supportFragmentManager.inTransaction {
                val fragment = LiteracyPracticeFragment.newInstance(
                    this@apply
                )
                // Using replace removes any fragment already held in busCommonContainer.
                replace(R.id.busCommonContainer, fragment)
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }

    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    private fun freshEvent() {
        //刷新识字列表状态
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    /**
     * Posting here refreshes the list whenever this screen leaves view, not only when it finishes.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }
}
