/*
 * Runs speaking practice for one collected word or sentence, taking the ids from the
 * activity-scoped view model rather than from fragment arguments. For whichever id is set, it
 * fetches a practice log, and the shared view model's transSentenceExercisesResponseToWrap turns
 * either log into speakDataWrap, which fills the card. After each evaluation, the score is posted
 * as a practice log, and the evaluated view appears once that upload answers. Collect and discard
 * actions go to word or resource calls, depending on which id is present.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.practices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.R
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast

class SuCollectingSpeakingPracticedFragment : AbsCommonPinyinSpeakingCardFragment() {

    private val mAdapter: PinyinWordOrSentenceAdapter = PinyinWordOrSentenceAdapter()

    private val mViewModel: SuCollectingPracticesViewModel by activityViewModels()

    private var mWordId: String? = null
    private var mSentenceId: String? = null

    /**
     * Recordings go under a path built from the current user code plus the "collecting" and
     * "speaking" segments.
     */
    override fun recordFileParenPath(): String = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
        SharedPreferenceStorage.userCode, "collecting", "speaking"
    )

    /**
     * Both ids are copied here and checked separately below, so each block runs for every id that
     * is non-null.
     */
    override fun initArguments() {
        mWordId = mViewModel.wordId
        mSentenceId = mViewModel.sentenceId
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Loading stays up until speakDataWrap or one of the log streams reports a result.
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()

        // Word and sentence logs both pass through the same conversion, so the page is built the
        // same way for either source.
        mCommonBusViewModel.collectWordPractiseLog.observe(
            viewLifecycleOwner
        ) { result ->
            when (result) {
                is KResult.Success -> {
                    mViewModel.transSentenceExercisesResponseToWrap(result.data)
                }
                else -> {
                    showError()
                }
            }
        }

        mCommonBusViewModel.collectResourcePractiseLog.observe(
            viewLifecycleOwner
        ) { result ->
            when (result) {
                is KResult.Success -> {
                    mViewModel.transSentenceExercisesResponseToWrap(result.data)
                }
                else -> {
                    showError()
                }
            }
        }

        mViewModel.speakDataWrap.observe(
            viewLifecycleOwner
        ) { dataWrap ->
            dataWrap.success?.let {
                // The new data is set before checkIfAllPracticed runs.
                setNewInstance(it)
                checkIfAllPracticed()
            } ?: run {
                LogFactory.i(
                    TAG, "init page fatal error:${dataWrap.error}"
                )
                showError()
            }
        }

        // On upload failure the evaluated view is still shown, but with false after a toast, so
        // the user sees the score either way.
        mCommonBusViewModel.uploadCollectPractiseLog.observe(
            viewLifecycleOwner
        ) { result ->
            when (result) {
                is KResult.Success -> {
                    mResultEntity?.let { showEvaluatedView(it, true) }
                }
                else -> {
                    toast(R.string.bus_evaluate_error)
                    mResultEntity?.let { showEvaluatedView(it, false) }
                }
            }
        }

        // The fetches start only after all observers are registered on viewLifecycleOwner.
        mWordId?.let {
            mCommonBusViewModel.fetchCollectWordPractiseLog(it)
        }

        mSentenceId?.let {
            mCommonBusViewModel.fetchCollectResourcePractiseLog(it)
        }
    }

    /**
     * Holds the latest evaluation for the upload observer, and stays null until the first
     * evaluation finishes.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // This is stored before posting, so the upload observer renders this result.
        mResultEntity = result

        mWordId?.let {
            mCommonBusViewModel.postCollectWordPractiseLog(
                courseWordId = it,
                studentPronunciation = result.renderedUploadText,
                score = result.totalScore,
                duration = recordDuration,
                dir = result.mp3Url ?: ""
            )
        }

        mSentenceId?.let {
            mCommonBusViewModel.postCollectResourcePractiseLog(
                courseSentenceId = it,
                studentPronunciation = result.renderedUploadText,
                originResult = result.evaluatedOriginResult,
                accuracyScore = result.accuracyScore,
                fluencyScore = result.fluencyScore,
                integrityScore = result.integrityScore,
                score = result.totalScore,
                originalEvaluatingText = mCurrentData.originalEvaluatingText,
                duration = recordDuration,
                dir = result.mp3Url ?: "",
                xmlDir = result.xmlUrl ?: ""
            )
        }
    }

    /**
     * Word collection toggles collectWord with the flag, while sentences choose collectResource or
     * discardResource.
     */
    override fun resourceCollect(isCollecting: Boolean) {
        mWordId?.let {
            if (isCollecting) {
                mCommonBusViewModel.collectWord(it, true)
            } else {
                mCommonBusViewModel.collectWord(it, false)
            }
        }

        mSentenceId?.let {
            // The card id comes from the current card, and the sentence id is passed separately as
            // the last argument.
            @Suppress("kotlin:S1481") val id = mCurrentData.id
            // The resource code and resource id come from the data wrapper and identify the
            // resource that owns the sentence.
            val resourceCode = mDataWrapper.resourceCode
            val resourceId = mDataWrapper.resourceId
            if (isCollecting) {
                mCommonBusViewModel.collectResource(resourceId, resourceCode, id, it)
            } else {
                mCommonBusViewModel.discardResource(resourceId, resourceCode, id, it)
            }
        }
    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter = mAdapter

    override fun supportAudioSpeedAjustment(): Boolean = true

    override fun showTranslationHeader(): Boolean = false

    override fun showDetailScorePopWin(): Boolean = false

    override fun showPageIndex(): Boolean = false

    companion object {

        private const val TAG = "SuWordStudyFragment"

        /**
         * This takes no arguments, so the host activity's view model must hold the ids before
         * initArguments reads them.
         */
        fun newInstance(): SuCollectingSpeakingPracticedFragment {
            return SuCollectingSpeakingPracticedFragment()
        }
    }
}
