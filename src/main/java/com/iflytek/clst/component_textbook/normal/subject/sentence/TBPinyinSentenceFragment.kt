/*
 * Runs the sentence practice cards on top of the shared pinyin speaking card base. It reads jump
 * params from its arguments and gets the SubjectViewModel scoped to the host activity. When its
 * view is created it shows loading and waits for sentencePracticeLog: a success supplies the guid
 * and the card data, and a failure shows the error state. Each evaluated recording is kept and
 * uploaded with that guid and the current card's id. When the upload answer arrives, the kept
 * evaluation is shown with a flag telling whether the upload succeeded.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBPinyinSentenceFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val PARAMS = "params"
        private const val TAG = "SentencePracticeFragment"
        /**
         * Params go into the arguments bundle rather than a constructor, so the framework can
         * rebuild the fragment with them after recreation.
         */
        fun newInstance(params: TBCommonJumpParams): TBPinyinSentenceFragment {
            val fragment = TBPinyinSentenceFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mVM: SubjectViewModel

    private var mParams: TBCommonJumpParams? = null

    private var mResourceCode = ""

    private var mResourceId = 0

    /**
     * This stays empty until sentencePracticeLog succeeds, so an upload made before that would
     * send an empty guid.
     */
    private var mGuid = ""

    private val mAdapter = PinyinWordOrSentenceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity returns the instance the host activity created and filled in
        // initData, not a fragment-private one.
        this.mVM = ViewModelProvider(
            this.requireActivity(),
            TbInjectUtils.provideSubjectViewModelFactory()
        ).get(SubjectViewModel::class.java)
        // A missing argument falls back to 0 and an empty code, the same as in the activity.
        this.mParams = this.arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        this.mResourceId = this.mParams?.resourceId ?: 0
        this.mResourceCode = this.mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.showLoading()
        this.showPracticeCountInDetailPopWin()

        // Using viewLifecycleOwner ties the observer to this view, so a recreated view registers
        // once again instead of stacking observers.
        this.mVM.sentencePracticeLog.observe(this.viewLifecycleOwner) { result ->
            if (result.success != null) {
                this.mGuid = result.success.guid
                this.setNewInstance(result.success)
                this.checkIfAllPracticed()
            } else {
                result.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:" + result.error)
                this.showError()
            }
        }

        // Success and failure both show the evaluation. The second argument is true only for
        // KResult.Success, and nothing is shown while no evaluation is stored.
        this.mCommonBusViewModel.uploadExerciseResult.observe(this.viewLifecycleOwner) {
            if (it is KResult.Success) {
                this.mResultEntity?.let { entity -> this.showEvaluatedView(entity, true) }
            } else {
                this.mResultEntity?.let { entity -> this.showEvaluatedView(entity, false) }
            }
        }
    }

    /**
     * Holds the latest evaluation between handleEvaluatedResult and the upload answer. Each new
     * result overwrites it, so a late answer shows the newest evaluation.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        this.mResultEntity = result
        // exerciseId comes from mCurrentData, the card in focus when the evaluation returned, so
        // it is paired with that card's score.
        this.mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = this.mResourceId,
            exerciseId = this.mCurrentData.id,
            guid = this.mGuid,
            score = result.totalScore,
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

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter {
        return this.mAdapter
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    override fun showPageIndex(): Boolean {
        return true
    }

    /**
     * Recordings go under a path keyed by user code, the fixed subject "sentence" and the resource
     * code. The resource code is an empty string when the params were missing.
     */
    override fun recordFileParenPath(): String {
        return TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            userCode = SharedPreferenceStorage.userCode, subject = "sentence",
            fileId = this.mResourceCode
        )
    }

    override fun showDetailScorePopWin(): Boolean {
        return true
    }
}
