/*
 * Hosts the Chinese sentence practice screen. A caller starts it through startActivity with
 * serializable jump params, initParams reads them back, and initView puts a practice fragment
 * built from the same params into the shared container layout. When the params are missing or of
 * another type, the screen shows its error state instead of a fragment. Each time the activity
 * stops, it posts a refresh event so the content list can reload.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 汉语句子练习
 */
class RscPracticeActivity : BaseActivity() {
    companion object {
        private const val PARAMS = "params"
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, RscPracticeActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTitle: String = ""

    /**
     * 通过viewBinding绑定
     */
    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initParams() {
        // The safe cast turns a missing or differently typed extra into null instead of throwing;
        // the fields below then fall back to 0 and an empty string.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setReturnClickEvent { onBackPressed() }

        // The fragment is only added when params exist, so it is always built from non-null
        // params.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer, RscPracticeFragment.newInstance(it)
                )
            }
            showContent(mBinding.root)
        } ?: run {
            showError()
        }
    }

    /**
     * 刷新目录
     */
    private fun freshEvent() {
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
        freshEvent()
    }
}
