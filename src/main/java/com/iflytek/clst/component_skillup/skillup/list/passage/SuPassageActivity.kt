/*
 * Hosts the passage practice screen by reading jump params from the intent, setting up a top bar
 * whose right title opens the last result, and placing SuPassageFragment in the common container.
 * The fragment shares this activity's ExercisesViewModel, and its rightTitleStatus decides whether
 * that right title is shown. Each time the activity stops, it posts a NoneParamsMsgEvent under a
 * fixed bus key.
 */
package com.iflytek.clst.component_skillup.skillup.list.passage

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

class SuPassageActivity : BaseActivity() {
    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    private val mViewModel : ExercisesViewModel by viewModels()

    private var mParams : CommonJumpParams ?=null

    private var mResourceId = 0

    private var mTitle = ""

    private var mResourceCode = ""

    override fun initParams() {
        // Loading is shown before the params are read, and initView later replaces it with the
        // content or the error view.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        // If the params are missing, the id becomes 0 and the code and title become empty, and
        // initView then shows the error view.
        mResourceId = mParams?.resourceId ?:0
        mResourceCode = mParams?.resourceCode ?:""
        mTitle = mParams?.title ?:""
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setRightTitle(R.string.bus_last_grade)
        setRightTitleClickEvent {
            // This clears supportFeedback, while the fragment sets it to true when it opens
            // results after an upload.
            mParams?.let { item ->
                item.supportFeedback = false
                SuPassageResultActivity.startActivity(this, item)
            }
        }
        setReturnClickEvent {
            onBackPressed()
        }
        // Without params no fragment is attached, so only the error view is shown.
        mParams?.let { item->
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, SuPassageFragment.newInstance(item))
            }
            showContent(mBinding.root)
        }?:run{ showError() }
    }

    override fun initData() {
        // The fragment sets this to isPracticed after loading and to false on any processing
        // change.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        // The event is posted on every stop, including when the result screen is opened on top.
        LiveEventBus.get<Any>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
    }

    companion object {
        private const val PARAMS = "params"

        /**
         * The params go in as a Parcelable extra under PARAMS, and initParams reads them back.
         */
        fun startActivity(activity: Activity, item : CommonJumpParams){
            activity.startActivity(Intent(activity,SuPassageActivity::class.java).apply {
                putExtra(PARAMS, item)
            })
        }
    }


}
