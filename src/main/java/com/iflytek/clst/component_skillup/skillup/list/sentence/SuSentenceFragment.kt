/*
 * Runs a sentence speaking practice screen on top of the shared pinyin speaking card base. When
 * the view is created it asks for the user's skillup exercise logs for this resource. A successful
 * result is passed to the exercises view model for conversion, and the converted data fills the
 * cards and sets the guid. After each spoken evaluation, the result is kept and uploaded together
 * with that guid. The outcome of the upload then decides whether the evaluated view is shown with
 * true or false. Recordings are saved under a path built from the user, a "sentence" segment and
 * the resource code.
 */
package com.iflytek.clst.component_skillup.skillup.list.sentence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.iflytek.clst.component_skillup.skillup.list.ExercisesViewModel
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class SuSentenceFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val TAG = "SentencePracticeFragment"
        private const val PARAMS = "params"

        /**
         * The params go through the arguments bundle so that onCreate can read them back,
         * including after the system recreates the fragment.
         */
        fun newInstance(params: CommonJumpParams) = SuSentenceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAMS, params)
            }
        }
    }

    private val mViewModel: ExercisesViewModel by viewModels()

    private var mParams: CommonJumpParams? = null

    private var mResourceId: Int = 0

    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private var mGuid = ""

    private var mResourceCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        // If arguments are missing, this falls back to resource id 0 and an empty resource code,
        // and both values are still used for the log request and the recording path.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun getCardAdapter() = mAdapter

    private val mAdapter = PinyinWordOrSentenceAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()
        // This fires after transSentenceExercisesResponseToWrap converts the logs. The guid is set
        // before the cards load, so that every later upload carries it.
        mViewModel.sentenceExercisesDataWrap.observe(viewLifecycleOwner) {
            val success = it.success
            if (success != null) {
                mGuid = success.guid
                setNewInstance(success)
                // This runs only after the new data is applied, because it checks the freshly
                // loaded exercises.
                checkIfAllPracticed()
            } else {
                it.error?.let { error ->
                    error.debugToast()
                }

                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // This is the middle step of the chain: logs requested, then converted by the view model,
        // then rendered by the observer above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner, Observer {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transSentenceExercisesResponseToWrap(it.data)
                }

                else -> {
                    showError()
                }
            }
        })

        // If no evaluation has been stored yet, neither branch shows anything.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner, Observer {
            when (it) {
                is KResult.Success -> {
                    mResultEntity?.let { entity ->
                        showEvaluatedView(entity, true)
                    }
                }

                else -> {
                    mResultEntity?.let { entity ->
                        showEvaluatedView(entity, false)
                    }
                }
            }
        })

        // The request is sent only after all three observers are attached, and it starts the
        // loading chain.
        mCommonBusViewModel.getExerciseLogs(
            type = "skillup",
            resourceId = mResourceId
        )
    }

    override fun handleEvaluatedResult(
        resultEntity: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // The result is kept here because the upload observer needs it to render the evaluated
        // view once the upload finishes.
        mResultEntity = resultEntity
        // mCurrentData is the card that was just evaluated, so the log is tied to that exercise.
        val exerciseId = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            module = "skillup",
            resourceId = mResourceId,
            exerciseId = exerciseId,
            guid = mGuid,
            score = resultEntity.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = resultEntity.evaluatedOriginResult,
            renderedUploadText = resultEntity.renderedUploadText,
            accuracyScore = resultEntity.accuracyScore,
            fluencyScore = resultEntity.fluencyScore,
            integrityScore = resultEntity.integrityScore,
            mp3Url = resultEntity.mp3Url,
            xmlUrl = resultEntity.xmlUrl
        )
    }

    override fun recordFileParenPath(): String {
        return SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "sentence",
            mResourceCode
        )
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    override fun showDetailScorePopWin(): Boolean {
        return true
    }

    override fun showPageIndex(): Boolean {
        return true
    }

}
