/*
 * Shows a static account deactivation prompt under a top bar, and any email addresses in that text
 * can be tapped. initView sets the prompt text first and only then runs Linkify on it. Running
 * Linkify first would lose the links, because setting the text afterwards replaces what Linkify
 * marked.
 */
package com.iflytek.clst.component_main.usersetting.v2.deactivate

import android.content.Intent
import android.text.util.Linkify
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityDeactivateAccountBinding
import com.iflytek.library_business.activity.BaseActivity

class DeactivateAccountActivity : BaseActivity() {

    /**
     * Inflated on first access in initView, so the view is built only once.
     */
    private val mBinding: MainActivityDeactivateAccountBinding by lazy {
        MainActivityDeactivateAccountBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(R.string.bus_deactivate_account)
        mBinding.contentTv.text = com.iflytek.ksf.component.getString(R.string.bus_deactivate_account_prompt)
        Linkify.addLinks(mBinding.contentTv, Linkify.EMAIL_ADDRESSES)
        showContent(mBinding.root)
    }

    override fun keepScreenOn(): Boolean = false

    override fun showTopBar(): Boolean = true

    companion object {
        private const val TAG = "DeactivateAccountActivity"

        /**
         * Takes a BaseActivity, so only screens built on that base can open it.
         */
        fun startActivity(activity: BaseActivity) {
            activity.startActivity(Intent(activity, DeactivateAccountActivity::class.java))
        }
    }
}
