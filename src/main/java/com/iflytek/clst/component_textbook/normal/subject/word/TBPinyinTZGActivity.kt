/*
 * Hosts a pinyin practice screen that reads jump parameters from its launching intent and embeds
 * TBPinyinTZGFragment in the common container. The activity and the fragment share one
 * SubjectViewModel, which the activity feeds with the resource id and code. initParams has to run
 * before initView and initData, because both read the fields it fills. When params are missing, an
 * error state is shown instead of the fragment. Each time the screen stops, it posts an event that
 * asks listeners to refresh their content lists.
 */
package com.iflytek.clst.component_textbook.normal.subject.word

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

class TBPinyinTZGActivity : BaseActivity() {

    companion object {

        private const val PARAMS = "params"

        /**
         * Passes the params as a serializable extra under PARAMS, the same key that initParams
         * reads back.
         */
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBPinyinTZGActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

    }

    private lateinit var mBinding: BusActivityCommonContainerBinding

    private lateinit var mViewModel: SubjectViewModel

    private var mParams: TBCommonJumpParams? = null
    private var mTitle: String = ""
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""

    override fun initParams() {
        // Uses this activity as the ViewModel owner, so the fragment gets this same instance when
        // it asks requireActivity() with the same factory.
        mViewModel = ViewModelProvider(
            this,
            TbInjectUtils.provideSubjectViewModelFactory()
        )[SubjectViewModel::class.java]

        // The safe cast gives null when the extra is absent or of another type, and the fields
        // below then fall back to 0 and empty strings.
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams

        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setReturnClickEvent { onBackPressed() }

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)

        // Copied into a local val so that the non-null smart cast still holds inside the
        // transaction lambda.
        val params = mParams

        if (params != null) {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, TBPinyinTZGFragment.newInstance(params))
            }
            showContent(mBinding.root)
        } else {
            showError()
        }
    }

    override fun initData() {
        // With null params, this sends 0 and an empty code.
        mViewModel.setResourceParams(mResourceId, mResourceCode)
    }

    private fun freshEvent() {
        LiveEventBus.get<Any>("tb_msg_key_fresh_content_list")
            .post(NoneParamsMsgEvent)
    }

    /**
     * This runs on every stop, including when the app goes to the background, not only when the
     * screen closes.
     */
    override fun onStop() {
        super.onStop()
        freshEvent()
    }


    override fun showTopBar() = true

    override fun keepScreenOn() = true

}
