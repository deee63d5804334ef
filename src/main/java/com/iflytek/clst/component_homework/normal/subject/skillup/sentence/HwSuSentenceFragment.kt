/*
 * Runs a graded pinyin sentence speaking practice for homework on top of the shared speaking-card
 * base fragment. onViewCreated asks for exercise logs by topic, and a successful response is
 * turned by ExercisesViewModel into a wrap whose success part supplies the guid and the card data.
 * Each evaluated recording is uploaded with its scores. The result of that upload decides which
 * flag the evaluated view is shown with. mGuid and mResultEntity carry state between these
 * callbacks, and handleFinish hands the guid to the result screen.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.sentence

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class HwSuSentenceFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val TAG = "SentencePracticeFragment"
        private const val PARAMS = "params"
        /**
         * The params travel in the fragment arguments, so onCreate reads them back from the Bundle
         * rather than from a constructor.
         */
        fun newInstance(params: HwCommonJumpParams): HwSuSentenceFragment = HwSuSentenceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAMS, params)
            }
        }
    }

    private val mViewModel by viewModels<ExercisesViewModel>()

    private val mAdapter = PinyinWordOrSentenceAdapter()

    private var mParams: HwCommonJumpParams? = null
    private var mTopicId: Int = 0 // 传递到后台
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""

    /**
     * Holds the latest evaluation until the upload observer fires, so the view can be rendered
     * with the matching success flag.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    /**
     * Stays empty until the exercise data loads, and is then sent with every upload and passed to
     * the result activity.
     */
    private var mGuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()

        // The error page is shown whenever success is null, even when error is also null; the
        // toast only appears if an error exists.
        mViewModel.sentenceExercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success.guid
                setNewInstance(it.success)
            } else {
                if (it.error != null) {
                    it.error.debugToast()
                }
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // Any result other than KResult.Success shows the error page; a success only triggers the
        // conversion, whose outcome comes back through the observer above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    val exerciseLogResponse = it.data
                    mViewModel.transSentenceExercisesResponseToWrap(exerciseLogResponse)
                }

                else -> {
                    showError()
                }
            }
        }
        // Both branches render the same stored result and differ only in the flag; if no
        // evaluation has been stored yet, nothing is shown.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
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
        // This request starts the whole load chain: logs, then wrap, then cards.
        mCommonBusViewModel.getExerciseLogs(
            type = "homework",
            topicId = mTopicId
        )
    }


    /**
     * The result is stored before uploading, because the upload observer reads mResultEntity and
     * not the response.
     */
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mResultEntity = result
        val currentData = mCurrentData
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = currentData.id,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }


    /**
     * If mParams is null, only the base finish runs and this screen stays open. Otherwise the same
     * params object is updated with the guid and display flags before it is forwarded.
     */
    override fun handleFinish() {
        super.handleFinish()
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            it.showRightTitle = true
            HwSuSentenceResultActivity.startActivity(requireActivity(), it)
            ActivityStack.finishCurrent()
        }
    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter = mAdapter

    /**
     * Recordings are kept per user, under the sentence type and this resource code.
     */
    override fun recordFileParenPath(): String = HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
        SharedPreferenceStorage.getUserCode(), "sentence", mResourceCode
    )

    override fun showTranslationHeader(): Boolean = false

    override fun showPageIndex(): Boolean = true

    override fun supportAudioSpeedAjustment(): Boolean = true

    override fun showDetailScorePopWin(): Boolean = true
}
