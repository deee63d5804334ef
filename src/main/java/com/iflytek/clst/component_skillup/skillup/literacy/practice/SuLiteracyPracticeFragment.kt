/*
 * Runs a pinyin literacy speaking practice for one resource. When the view is created, it requests
 * the "cnword" exercise logs for the resource id. A successful reply is passed to
 * LiteracyViewModel, which turns it into a wrap; a successful wrap sets the guid and the page
 * data. Each evaluated recording is uploaded along with that guid. The upload reply then redraws
 * the stored evaluation, marked as uploaded or not.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.adapter.PinyinLiteracyAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class SuLiteracyPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {

        private const val TAG = "SentencePracticeFragment"
        private const val PARAMS = "params"

        /**
         * Params are stored under PARAMS and read back in onCreate. If they are missing, the
         * resource id stays 0 and the resource code stays "".
         */
        fun newInstance(params: CommonJumpParams) = SuLiteracyPracticeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAMS, params)
            }
        }
    }

    private val mViewModel by viewModels<LiteracyViewModel>()

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0

    /**
     * Holds the latest evaluation so the upload observer can show it once the server replies. It
     * is null before the first evaluation, and an upload reply that arrives then shows nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    /**
     * Comes from the exercise data and is sent with every upload. It stays "" until that data has
     * arrived.
     */
    private var mGuid = ""

    /**
     * 资源编码，用于音频本地路径
     */
    private var mResourceCode = ""

    private val mAdapter = PinyinLiteracyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()

        showPracticeCountInDetailPopWin()
        coverBackPressEvent()

        // This is the last step of a chain that starts with getExerciseLogs and passes through
        // exerciseLogs and then transSentenceExercisesResponseToWrap.
        mViewModel.literacyExercisesDataWrap.observe(viewLifecycleOwner, Observer {
            val success = it.success

            // A null success counts as failure. The error toast shows only when an error is
            // present, but showError runs in every failure case.
            if (success != null) {
                mGuid = success.guid
                setNewInstance(success)
                checkIfAllPracticed()
            } else {
                it.error?.let { error -> debugToast(error) }
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        })

        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner, Observer {
            if (it is KResult.Success) {
                mViewModel.transSentenceExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        })

        // Both outcomes show the same stored result. The boolean only tells the view whether the
        // upload succeeded.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner, Observer {
            if (it is KResult.Success) {
                mResultEntity?.let { result -> showEvaluatedView(result, true) }
            } else {
                mResultEntity?.let { result -> showEvaluatedView(result, false) }
            }
        })

        // Starts the chain that fills the page, using resource id 0 when no params were given.
        mCommonBusViewModel.getExerciseLogs("cnword", mResourceId)
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // The id of mCurrentData is sent as the item id of this log entry.
        val id = mCurrentData.id

        // The result is stored before the upload starts, so the uploadExerciseResult observer has
        // something to show when the reply comes.
        mResultEntity = result

        mCommonBusViewModel.uploadExerciseLog(
            "cnword",
            mResourceId,
            id,
            mGuid,
            score = result.totalScore,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            recordDuration = recordDuration
        )
    }

    override fun getCardAdapter() = mAdapter

    /**
     * Recordings are kept under the user code, the "literacy" module and the resource code. The
     * code is "" when params were missing.
     */
    override fun recordFileParenPath() =
        SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "literacy",
            mResourceCode
        )

    override fun showTranslationHeader() = false
    override fun showPageIndex() = true
    override fun showDetailScorePopWin() = true
    override fun supportAudioSpeedAjustment() = true
}
