/*
 * Hosts the copy-character practice screen by placing TBCopyCharFragment in a common container.
 * The screen is built from serialized jump parameters passed through the intent. The top-bar right
 * title opens the last-grade result screen, and its visibility follows the view model's
 * rightTitleStatus. Each time the activity stops, it posts a refresh event so that content lists
 * can reload.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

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

/**
 *@desc: 抄字 页面
 */
class TBCopyCharActivity : BaseActivity() {

    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mTitle:String=""
    private var mResourceCode: String = ""

    private val mViewModel: TBCopyCharViewModel by viewModels()
    companion object {
        private const val PARAMS = "params"

        // Puts the parameters into the intent under PARAMS, which is the key initParams reads them
        // back from.
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBCopyCharActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }


    override fun initParams() {
        // A missing extra or one of another type leaves mParams null. The id, code and title then
        // fall back to 0 and empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId?:0
        mResourceCode = mParams?.resourceCode?:""
        mTitle=mParams?.title?:""
    }

    /**
     * Relies on initParams having already filled mTitle and mParams.
     */
    override fun initView() {
        // toolbar
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // Sets supportFeedback to false on the same mParams instance before handing it to
                // the result screen.
                it.supportFeedback = false
                TBCopyCharResultActivity.startActivity(this,it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // The fragment is attached and the content shown only when parameters exist; otherwise the
        // error view is shown.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer, TBCopyCharFragment.newInstance(params = it)
                )
            }
            showContent(mBinding.root)
        } ?: kotlin.run {
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) { result ->
            showRightTitle(result)
        }
    }

    private fun freshEvent(){
        // Posts to the event bus key that content lists listen on to refresh.
        LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        freshEvent()
    }
    override fun showTopBar(): Boolean {
        return true
    }
}
