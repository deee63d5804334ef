/*
 * Hosts a skill-up sentence exercise by placing SuSentenceFragment, built from the launch
 * parameters, inside a common container layout under a top bar. initParams shows the loading state
 * and reads the title and ids from the intent. initView then sets up the bar and swaps in either
 * the fragment content or the error page. Whenever the activity stops, it broadcasts a refresh
 * event so the resource list can reload.
 */
package com.iflytek.clst.component_skillup.skillup.list.sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.list.ExercisesViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class SuSentenceActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        fun startActivity(activity: Activity, item: CommonJumpParams) {
            activity.startActivity(Intent(activity, SuSentenceActivity::class.java).apply {
                putExtra(PARAMS, item)
            })
        }
    }

    /**
     * The root of this binding holds busCommonContainer, the fragment's target, and is passed to
     * showContent.
     */
    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }
    private val mViewModel: ExercisesViewModel by viewModels()

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    override fun initParams() {
        // The loading state stays visible until initView replaces it with either the content or
        // the error page.
        showLoading()

        mParams = intent.getParcelableExtra(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setReturnClickEvent {
            onBackPressed()
        }

        // Without parameters, no fragment is added and only the error page is shown.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    SuSentenceFragment.newInstance(it)
                )
            }

            showContent(mBinding.root)
        } ?: showError()
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    override fun onStop() {
        super.onStop()
        // This fires on every stop, including when the app goes to the background, so the list may
        // be told to refresh more than once.
        LiveEventBus.get<Any>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
    }
}
