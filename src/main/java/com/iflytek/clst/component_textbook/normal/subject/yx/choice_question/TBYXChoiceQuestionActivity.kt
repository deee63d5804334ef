/*
 * Hosts the choice-question practice screen. It reads a TBCommonJumpParams from the launch intent
 * and places a TBYXChoiceQuestionFragment built from it into the common container, or shows an
 * error page when the extra is missing. The activity and fragment share one
 * TBYXChoiceQuestionViewModel: the fragment sets its rightTitleStatus, and the activity observes
 * it to show or hide the top-bar entry to the last result. Each stop posts a refresh event so that
 * content lists can reload.
 */
package com.iflytek.clst.component_textbook.normal.subject.yx.choice_question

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
 * 选择题 入口页面
 */
class TBYXChoiceQuestionActivity : BaseActivity() {

    /**
     * Activity-scoped, so it is the same instance the fragment gets through activityViewModels.
     */
    private val mViewModel: TBYXChoiceQuestionViewModel by viewModels()
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTitle = ""
    private var mParams: TBCommonJumpParams? = null

    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only on finish, so the refresh event can be posted more than
        // once per visit.
        freshEvent()
    }

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBYXChoiceQuestionActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun initParams(): Unit = with(intent) {
        // A missing or differently typed extra leaves mParams null, which initView turns into the
        // error page.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            mParams?.let {
                // Mutates the shared params object: opening results from here turns feedback off,
                // while the fragment's handleFinish sets it to true.
                it.supportFeedback = false
                TBYXChoiceQuestionResultActivity.startActivity(this@TBYXChoiceQuestionActivity, it)
            }
        }
        setReturnClickEvent { onBackPressed() }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBYXChoiceQuestionFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: run {
            // 传递参数异常
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
