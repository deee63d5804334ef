/*
 * Hosts the word practice fragment inside a common container activity. The caller puts
 * CommonJumpParams into the intent extra. initParams reads the id, code and title from it, with
 * defaults if they are missing. initView then sets the top bar and either places SuWordFragment
 * built from the same params or shows the error state.
 */
package com.iflytek.clst.component_skillup.skillup.list.word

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

class SuWordActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        fun startActivity(
            activity: Activity,
            item: CommonJumpParams
        ) {
            val intent = Intent(activity, SuWordActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }

    }

    private var mParams: CommonJumpParams? = null

    private var mResourceId = 0

    private var mTitle: String = ""

    private var mResourceCode: String = ""

    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }

    private val mViewModel: ExercisesViewModel by viewModels()


    override fun initParams() {
        showLoading()
        // If the extra is missing, mParams stays null, and initView shows the error state instead
        // of the fragment.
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

        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, SuWordFragment.newInstance(it))
            }
            // The binding root is shown only after the fragment transaction is queued.
            showContent(mBinding.root)
        } ?: let {
            showError()
        }
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        // This is posted on every stop, including when the app goes to the background, not only
        // when the activity finishes.
        LiveEventBus.get<Any>("su_msg_key_fresh_res_list").post(NoneParamsMsgEvent)
    }

}
