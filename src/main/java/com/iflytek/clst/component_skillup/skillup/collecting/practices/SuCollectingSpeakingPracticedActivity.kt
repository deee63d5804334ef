/*
 * Hosts the speaking practice screen for one collected word or sentence inside a single fragment
 * container. startActivity puts both ids into the intent, and initParams copies them into the
 * activity-scoped view model. initView then chooses the title from sentenceId, so initParams has
 * to have run first, and places SuCollectingSpeakingPracticedFragment in the container.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.practices

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.utils.inTransaction
import kotlin.text.isNullOrBlank

class SuCollectingSpeakingPracticedActivity : BaseActivity() {

    private val mViewModel by viewModels<SuCollectingPracticesViewModel>()

    private lateinit var mBinding: BusActivityCommonContainerBinding

    companion object {
        private const val SENTENCE_ID = "sentence_id"
        private const val WORD_ID = "word_id"

        /**
         * Either id may be null, and a null extra reads back as null in initParams.
         */
        fun startActivity(
            activity: Activity,
            sentenceId: String? = null,
            wordId: String? = null
        ) {
            val intent = Intent(activity, SuCollectingSpeakingPracticedActivity::class.java)
            intent.putExtra(SENTENCE_ID, sentenceId)
            intent.putExtra(WORD_ID, wordId)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mViewModel.sentenceId = intent.getStringExtra(SENTENCE_ID)
        mViewModel.wordId = intent.getStringExtra(WORD_ID)
    }

    override fun keepScreenOn() = true

    override fun showTopBar() = true

    override fun initView() {
        setTopBarTitle(
            when (mViewModel.sentenceId.isNullOrBlank()) {
                true -> R.string.su_wordstudy_text_word
                else -> R.string.su_sentence
            }
        )

        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)

        // Using replace rather than add means a repeated call still leaves a single fragment in
        // the container.
        supportFragmentManager.inTransaction {
            replace(
                R.id.busCommonContainer,
                SuCollectingSpeakingPracticedFragment.newInstance()
            )
        }

        showContent(mBinding.root)
    }

}
