/*
 * Hosts the sentence-sequencing exercise. It reads a TBCommonJumpParams from the intent, places a
 * TBSequencingSentencesFragment built from it into the common container, and shows the error page
 * when the params are missing. It shares TBChoiceFillingViewModel with that fragment, so the
 * fragment's writes to rightTitleStatus show or hide the "last grade" entry in the top bar here.
 * initView reads the fields that initParams fills, and every onStop posts a refresh event for the
 * content list.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBSequencingSentencesActivity : BaseActivity() {
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private val mViewModel by viewModels<TBChoiceFillingViewModel>()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    override fun initParams() {
        // A missing or wrong-typed extra gives null, so the id falls back to 0 and the code and
        // title to empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        setTopBarTitle(mTitle)
        //显示上次成绩
        setRightTitle(com.iflytek.clst.component_textbook.R.string.bus_last_grade)

        setRightTitleClickEvent {
            // This changes the shared params object itself, turning feedback off when only the
            // previous result is being viewed.
            val entity = mParams ?: return@setRightTitleClickEvent
            entity.supportFeedback = false
            TBSequencingSentencesResultActivity.startActivity(this, entity)
        }
        setReturnClickEvent {
            onBackPressed()
        }
        // Without params no fragment is attached and the error page is shown instead.
        if (mParams != null) {
            supportFragmentManager.inTransaction {
                replace(
                    com.iflytek.clst.component_textbook.R.id.busCommonContainer,
                    TBSequencingSentencesFragment.newInstance(mParams!!)
                )
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initData() {
        // The fragment sets this to true when the exercise was practiced before and to false once
        // processing starts.
        mViewModel.rightTitleStatus.observe(this) {
            showRightTitle(it)
        }
    }

    //通知刷新内容列表
    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }

    /**
     * The event is posted on every stop, not only when the activity finishes, so it also fires
     * when the result screen opens on top.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }

    override fun keepScreenOn(): Boolean {
        return true
    }


    companion object {

        private const val PARAMS = "params"

        /**
         * The entity is read back by getSerializableExtra under the same PARAMS key in initParams.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBSequencingSentencesActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }
}
