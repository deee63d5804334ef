/*
 * Runs a pinyin speaking card screen for word practice, built on the shared speaking card base
 * class. onCreate reads the jump parameters. onViewCreated registers observers and then requests
 * the "skillup" exercise logs for the resource. A successful log response goes through
 * ExercisesViewModel and comes back on wordExercisesLog, which stores the guid and loads the
 * cards. Each evaluated recording is uploaded with that guid, and the upload observer shows the
 * stored result with a success flag.
 */
package com.iflytek.clst.component_skillup.skillup.list.word

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_skillup.skillup.list.ExercisesViewModel
import com.iflytek.clst.component_skillup.skillup.list.WordPracticeStatusData
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.adapter.PinyinWordPicAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * @description 词汇
 */
class SuWordFragment : AbsCommonPinyinSpeakingCardFragment() {

    /**
     * Defaults to 0 when no params were passed. It is sent with both the log request and every
     * upload.
     */
    private var mResourceId = 0
    /**
     * Used only as the last segment of the recording folder path. It stays empty without params.
     */
    private var mResourceCode = ""
    private val mAdapter = PinyinWordPicAdapter()
    private val mViewModel: ExercisesViewModel by viewModels()
    private var mParams: CommonJumpParams? = null
    /**
     * Taken from the successful word-log data. Every upload sends it, so it should be loaded
     * before recording begins.
     */
    private var mGuid = ""
    /**
     * The latest evaluation, kept so the upload observer can render it. If it is still null, an
     * upload response shows nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are filled by newInstance. A fragment created any other way gets null
        // here, so the fallbacks below apply.
        mParams = arguments?.getParcelable<CommonJumpParams?>(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()
        // Fed by transWordExercisesResponseToResult. A null success value counts as a load failure
        // and replaces the loading state with the error view.
        mViewModel.wordExercisesLog.observe(viewLifecycleOwner) { data: WordPracticeStatusData ->
            val success = data.success
            if (success != null) {
                mGuid = success.guid
                setNewInstance(success)
                checkIfAllPracticed()
            } else {
                data.error?.debugToast()
                LogFactory.i(
                    TAG,
                    "init page fatal error:${data.error}"
                )
                showError()
            }
        }
        // These observers are registered before getExerciseLogs is called, so the response they
        // react to cannot be missed.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transWordExercisesResponseToResult(it.data)
                }

                else -> {
                    showError()
                }
            }
        }
        // Upload success and failure both show the evaluated view. Only the boolean passed along
        // differs.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mResultEntity?.let { result ->
                        showEvaluatedView(result, true)
                    }
                }

                else -> {
                    mResultEntity?.let { result ->
                        showEvaluatedView(result, false)
                    }
                }
            }
        }
        mCommonBusViewModel.getExerciseLogs("skillup", mResourceId)
    }


    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mResultEntity = result
        // The log entry is keyed by the id of the card currently shown, not by its position in the
        // list.
        val index = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            "skillup",
            mResourceId,
            index,
            mGuid,
            result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    override fun getCardAdapter(): PinyinWordPicAdapter {
        return mAdapter
    }

    /**
     * The recording folder is built from the stored user code, the fixed "word_pic" segment and
     * the resource code. As a result, recordings are grouped per user and per resource.
     */
    override fun recordFileParenPath(): String {
        return SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "word_pic",
            mResourceCode
        )
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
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

    companion object {
        /**
         * This stores the params under PARAMS so onCreate can read them back. The arguments Bundle
         * is kept across recreation of the fragment.
         */
        fun newInstance(params: CommonJumpParams): SuWordFragment {
            val fragment = SuWordFragment()
            val args = Bundle()
            args.putParcelable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }

        private const val PARAMS = "params"
        private const val TAG = "SentencePracticeFragment"
    }
}
