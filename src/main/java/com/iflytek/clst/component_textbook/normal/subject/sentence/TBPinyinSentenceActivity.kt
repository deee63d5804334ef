/*
 * Hosts the pinyin sentence practice screen. A static starter puts the jump parameters into the
 * intent, and initParams reads them back and gets a SubjectViewModel scoped to this activity.
 * initView then puts a TBPinyinSentenceFragment, built from the same parameters, into the shared
 * container, and initData passes the resource id and code to the view model. The fragment gets
 * that same view model instance through its activity, so the two share it. Each time the activity
 * stops it posts a refresh event on the event bus.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence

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

class TBPinyinSentenceActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"
        /**
         * The params travel as a serializable extra under PARAMS, so TBCommonJumpParams must stay
         * serializable for initParams to read it back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBPinyinSentenceActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }
    }

    private lateinit var mVM: SubjectViewModel

    private var mParams: TBCommonJumpParams? = null

    override fun initParams() {
        this.mVM = ViewModelProvider(
            this,
            TbInjectUtils.provideSubjectViewModelFactory()
        ).get(SubjectViewModel::class.java)
        // A missing or wrongly typed extra gives null instead of a crash. The fields below then
        // fall back to 0 and empty strings, and initView shows the error state.
        this.mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        this.mResourceId = this.mParams?.resourceId ?: 0
        this.mResourceCode = this.mParams?.resourceCode ?: ""
        this.mTitle = this.mParams?.title ?: ""
    }

    private lateinit var mBinding: BusActivityCommonContainerBinding
    private var mTitle = ""
    private var mResourceCode = ""
    private var mResourceId = 0
    override fun initView() {
        this.setTopBarTitle(this.mTitle)
        this.setReturnClickEvent {
            onBackPressed()
        }

        this.mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        val params = mParams
        // Without params no fragment is created and only the error view is shown.
        if (params != null) {
            // replace swaps out any fragment already in the container, so it holds a single
            // practice fragment.
            this.supportFragmentManager.inTransaction {
                this.replace(
                    R.id.busCommonContainer,
                    TBPinyinSentenceFragment.newInstance(params)
                )
            }
            this.showContent(this.mBinding.root)
        } else {
            this.showError()
        }
    }

    override fun initData() {
        // The fragment scopes its SubjectViewModel to this activity, so it works with the instance
        // that receives these values.
        this.mVM.setResourceParams(resourceId = this.mResourceId, resourceCode = this.mResourceCode)
    }

    private fun freshEvent() {
        // This runs on every onStop, including when the screen only goes to the background, not
        // just when it closes.
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
    }
    override fun onStop() {
        super.onStop()
        this.freshEvent()
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }
}
