/*
 * Runs sentence speaking practice on top of a shared pinyin speaking card base. When the view is
 * created it requests the exercise logs for this resource, passes them to the activity-scoped view
 * model for conversion, and feeds the converted cards into the base. Each evaluation is stored and
 * uploaded with the session guid. The upload outcome decides whether the stored result is shown as
 * saved or not. Finishing sends the same jump params, now carrying the guid, to the result
 * activity and closes this screen.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.adapter.PinyinCompareWordAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class RscPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val PARAMS = "params"
        private const val TAG = "SentencePracticeFragment"

        fun newInstance(params: TBCommonJumpParams) = RscPracticeFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PARAMS, params)
            }
        }
    }


    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private val mAdapter: PinyinCompareWordAdapter = PinyinCompareWordAdapter()
    private val mViewModel by activityViewModels<RscViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showPracticeCountInDetailPopWin()
        showQuitDialogAnyTime()
        // A success replaces the card list, keeps its guid for later uploads and checks whether
        // every item is already practiced; otherwise the error is logged and the error page is
        // shown.
        mViewModel.exercisesLog.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success?.guid ?: ""
                setNewInstance(it.success!!)
                checkIfAllPracticed()
            } else {
                it.error?.let { error -> debugToast(error) }
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // Only a KResult.Success is converted; every other result shows the error page.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) { response ->
            if (response is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(response.data)
            } else {
                showError()
            }
        }

        // The second argument of showEvaluatedView tells whether the upload succeeded; nothing is
        // shown while no evaluation has been stored.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mResultEntity?.let { entity ->
                    showEvaluatedView(entity, true)
                }
            } else {
                mResultEntity?.let { entity ->
                    showEvaluatedView(entity, false)
                }
            }
        }
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }


    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // Stored first so that the upload observer can show this result once the server answers.
        this.mResultEntity = result
        // mCurrentData.id is the id of the card being practiced and is sent as exerciseId, while
        // the screen's resource id is sent as resourceId.
        val resourceId = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = resourceId,
            guid = mGuid,
            // 以下是业务内容
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            content = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // Without params no result screen opens, but the activity still finishes.
        mParams?.let {
            // The guid from the loaded logs lets the result screen find this session; it stays
            // empty if the logs never loaded.
            it.guid = mGuid
            it.showTitle = true
            it.supportFeedback = true
            RscPracticeResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    override fun showTranslationHeader() = false
    override fun getCardAdapter() = mAdapter

    /**
     * Recordings are grouped by the current user code, the sentence type and the resource code.
     */
    override fun recordFileParenPath(): String {
        return TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "sentence",
            mResourceCode
        )
    }

    override fun showDetailScorePopWin() = true
    override fun showPageIndex() = true
    override fun supportAudioSpeedAjustment() = true
}
