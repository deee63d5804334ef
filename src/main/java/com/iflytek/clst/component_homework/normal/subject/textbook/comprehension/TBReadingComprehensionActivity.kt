/*
 * Full-screen host of the reading-comprehension exercise. It takes its jump parameters from the
 * starting intent and shows a top bar with their title. It then puts
 * TBReadingComprehensionFragment into the common container, or shows an error when the parameters
 * are missing. The screen is kept on, and each stop posts a refresh event for the preview list.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.comprehension

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 作业-阅读理解：hosts TBReadingComprehensionFragment, which shares this activity's
 * TextbookViewModel.
 */
class TBReadingComprehensionActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        /**
         * The parameters travel as a Parcelable extra under PARAMS and are read back in
         * initParams.
         */
        fun startActivity(activity: Activity, entity: HwCommonJumpParams) {
            Intent(activity, TBReadingComprehensionActivity::class.java).let {
                it.putExtra(PARAMS, entity)
                activity.startActivity(it)
            }
        }
    }

    private var mParams: HwCommonJumpParams? = null

    // the fragment reads its data through this activity-scoped view model
    @Suppress("unused")
    private val mViewModel by viewModels<TextbookViewModel>()

    private val mBinding: BusActivityCommonContainerBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    override fun initParams() {
        // Null when the intent or the extra is absent; initView then shows an error.
        mParams = intent?.getParcelableExtra(PARAMS)
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    override fun initView() {
        // The title is set before the parameter check, so an error page still gets a top bar, with
        // an empty title.
        setTopBarTitle(mParams?.title ?: "")
        setReturnClickEvent { onBackPressed() }
        val params = mParams ?: return showError()
        // The fragment is placed in the container before showContent shows the inflated layout.
        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, TBReadingComprehensionFragment.newInstance(params))
        }
        showContent(mBinding.root)
    }

    /** Back on the homework's pages, the lists refresh their state. */
    override fun onStop() {
        super.onStop()
        // onStop runs whenever this screen is hidden, not only when it finishes, so the event can
        // be posted several times in one visit.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_list").post(NoneParamsMsgEvent)
    }
}
