/*
 * Opens the translator speaking practice screen. startActivity packs a sentence list into the
 * intent, and initParams copies it into the TranslatorPracticesViewModel obtained through
 * viewModels(). initView then puts TranslatorSpeakingPracticedFragment into the common container
 * layout.
 */
package com.iflytek.clst.component_skillup.skillup.translate.practices

import android.app.Activity
import android.content.Intent

import androidx.activity.viewModels

import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction

class TranslatorSpeakingPracticedActivity : BaseActivity() {

    private val mViewModel: TranslatorPracticesViewModel by viewModels()
    private lateinit var mBinding: BusActivityCommonContainerBinding

    companion object {
        /**
         * Extra key shared by startActivity and initParams, so the writer and the reader must
         * agree on it.
         */
        private const val SENTENCES = "sentences"
        fun startActivity(
            activity: Activity,
            list: ArrayList<String>,
        ) {
            val intent =
                Intent(activity, TranslatorSpeakingPracticedActivity::class.java).apply {
                    putStringArrayListExtra(SENTENCES, list)
                }
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        // A missing intent or extra leaves an empty list instead of null.
        mViewModel.mSentencesList = intent?.getStringArrayListExtra(SENTENCES) ?: arrayListOf()
    }

    override fun initView() {
        setTopBarTitle(R.string.su_study_title)
        // The fragment is placed in busCommonContainer of this inflated layout, which showContent
        // then sets as the screen content.
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        supportFragmentManager.inTransaction {
            replace(R.id.busCommonContainer, TranslatorSpeakingPracticedFragment.newInstance())
        }
        showContent(mBinding.root)
    }

    //练习期间保持常亮
    override fun keepScreenOn() = true

    override fun showTopBar() = true
}
