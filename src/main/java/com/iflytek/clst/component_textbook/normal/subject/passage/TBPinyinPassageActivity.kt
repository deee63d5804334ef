/*
 * Hosts the pinyin passage practice screen: it reads jump parameters from its intent, places
 * TBPinyinPassageFragment in the common container, and lets the top bar's right title open
 * TBPinyinPassageResultActivity. The SubjectViewModel is scoped to this activity, so the fragment
 * gets the same instance and shows or hides the right title through rightTitleStatus, which
 * initData observes. initView and initData read the fields that initParams fills. Every onStop
 * posts a refresh event for other list pages.
 */
package com.iflytek.clst.component_textbook.normal.subject.passage

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBPinyinPassageActivity : BaseActivity() {

    private var mParams: TBCommonJumpParams? = null
    private lateinit var mViewModel: SubjectViewModel
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mResourceId = 0
    private var mResourceCode: String = ""
    private var mTitle = ""

    private fun freshEvent() {  //通知其他页面刷新列表
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only when finishing, so covering this page with the result page
        // also triggers the refresh.
        freshEvent()
    }

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBPinyinPassageActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initParams() {
        mViewModel =
            ViewModelProvider(this, TbInjectUtils.provideSubjectViewModelFactory()).get(
                SubjectViewModel::class.java
            )
        // A missing or wrongly typed extra leaves mParams null, which makes initView show the
        // error state; the id then falls back to 0 and the code and title to empty strings.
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
                // Opened from the right title, the result page gets supportFeedback false, while
                // the upload path in the fragment sets it true.
                it.supportFeedback = false
                TBPinyinPassageResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBPinyinPassageFragment.newInstance(mParams!!),
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) { showRightTitle(it) }
        // Hands the resource id and code to the shared ViewModel whose passagePracticeLog the
        // fragment observes.
        mViewModel.setResourceParams(mResourceId, mResourceCode)
    }

}
