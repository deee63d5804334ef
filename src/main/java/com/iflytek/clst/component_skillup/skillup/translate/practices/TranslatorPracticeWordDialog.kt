/*
 * Opens a window sized to part of the screen that holds one passed string and hosts the word
 * fragment. startActivity puts the string under PARAM_KEY. initParams then makes it the only entry
 * of the view model's mSentencesList. initView places TranslatorPracticeWordFragment in
 * busCommonContainer and shows the binding's root.
 */
package com.iflytek.clst.component_skillup.skillup.translate.practices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.blankj.utilcode.util.ScreenUtils
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuDialogTranslatorPracticeWordBinding
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.inTransaction

/**
 * 译员听译天地班—习题 —— 词典单词弹窗
 *
 */
class TranslatorPracticeWordDialog : BaseActivity()  {

    private val mBinding by lazy {
        SuDialogTranslatorPracticeWordBinding.inflate(layoutInflater)
    }

    private val mViewModel: TranslatorPracticesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window.attributes
        // For example, on a 1080 by 2340 screen the window becomes 972 by 1404 pixels, with toInt
        // dropping any fraction.
        params.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
        params.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        window.attributes = params
    }

    override fun initParams() {
        // When the extra is absent, mSentencesList keeps whatever it already held.
        intent?.getStringExtra(PARAM_KEY)?.let {
            mViewModel.mSentencesList.clear()
            mViewModel.mSentencesList.add(it)
        }
    }

    override fun initView() {
        // replace swaps out any fragment already in the container instead of stacking another one.
        supportFragmentManager.inTransaction {
            replace(
                R.id.busCommonContainer,
                TranslatorPracticeWordFragment.newInstance()
            )
        }
        showContent(mBinding.root)
    }

    /**
     * Returning false lets the screen sleep while this window is shown.
     */
    override fun keepScreenOn(): Boolean {
        return false
    }

    /**
     * No top bar is shown over this window.
     */
    override fun showTopBar(): Boolean {
        return false
    }

    companion object {
        const val PARAM_KEY = "data"

        /**
         * The given span becomes the single entry of mSentencesList once the new activity runs
         * initParams.
         */
        fun startActivity(activity: Activity, span: String) {
            Intent(activity, TranslatorPracticeWordDialog::class.java).apply {
                putExtra(PARAM_KEY, span)
                activity.startActivity(this)
            }
        }

    }

}
