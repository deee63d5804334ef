/*
 * Runs a speaking-card page for homework words on top of the shared pinyin speaking card base.
 * When the view is created, it registers observers and then asks the shared bus view model for the
 * topic's exercise logs. A successful log result is turned by WordStudyViewModel into a wrap whose
 * guid is kept and whose data fills the cards. Each evaluated recording is stored and uploaded
 * with that guid and the ids. The upload outcome redraws the card as passed or failed. On finish,
 * the params are stamped with the guid and display flags and forwarded to the result screen.
 */
package com.iflytek.clst.component_homework.normal.subject.word_study

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 *
 * @ClassName        HwWordStudyFragment
 *
 */
class HwWordStudyFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val PARAMS = "params"

        private const val TAG = "SentencePracticeFragment"

        fun newInstance(params: HwCommonJumpParams): HwWordStudyFragment {
            return HwWordStudyFragment().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(PARAMS, params)
                    }
            }
        }
    }

    private var mParams: HwCommonJumpParams? = null

    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0

    private var mResultEntity: ChineseEvaluateResultEntity? = null
    private var mGuid: String = ""

    private var mResourceCode: String = ""

    private val mAdapter = PinyinWordOrSentenceAdapter()

    private val mViewModel: WordStudyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity passes its own params here, so these ids match the ones the activity read.
        mParams = arguments?.getParcelable(PARAMS)

        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0

        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        // Page behaviour flags are set before data arrives, so the base card setup sees them when
        // the first cards are shown.
        showQuitDialogAnyTime()
        hideAudioBtn()

        // A wrap carries either success or error. The guid from success is reused for every later
        // upload in this session.
        mViewModel.wordExercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success!!.guid
                setNewInstance(it.success!!)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:" + it.error)
                showError()
            }
        }

        // Any non-success result, including loading states if KResult has them, shows the error
        // page.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) { result ->
            when (result) {
                is KResult.Success -> {
                    mViewModel.transWordExercisesResponseToWrap(result.data)
                }
                else -> {
                    showError()
                }
            }
        }

        // The view is redrawn only when an evaluation has been stored. The Boolean tells the card
        // whether the upload succeeded.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is KResult.Success -> {
                    mResultEntity?.let {
                        showEvaluatedView(it, true)
                    }
                }
                else -> {
                    mResultEntity?.let {
                        showEvaluatedView(it, false)
                    }
                }
            }
        }

        // Requested only after all observers are attached, so the response flows through the chain
        // above.
        mCommonBusViewModel.getExerciseLogs(
            "homework",
            topicId = mTopicId,
        )
    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter {
        return mAdapter
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int,
    ) {
        // Stored before uploading so that the upload observer can redraw this same result once the
        // request ends.
        mResultEntity = result
        // The id of the card currently shown, so the log is tied to the word just recorded.
        val id = mCurrentData.id

        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            id,
            mGuid,
            result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            topicId = mTopicId,
            homeworkId = mHomeworkId,
        )
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun showDetailScorePopWin(): Boolean {
        return false
    }

    override fun showPageIndex(): Boolean {
        return true
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return false
    }

    /**
     * Recordings go under a path built from the user code, a fixed "word_pic" segment and the
     * resource code, so each resource keeps its own files.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "word_pic",
            mResourceCode,
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // With null params, no result screen opens and the current activity is not finished. The
        // shared params object is changed in place before it is forwarded.
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            it.showRightTitle = true

            HwWordStudyResultActivity.startActivity(requireActivity(), it)

            // Closes the study screen after launching the result screen, so going back does not
            // return to it.
            ActivityStack.finishCurrent()
        }
    }
}
