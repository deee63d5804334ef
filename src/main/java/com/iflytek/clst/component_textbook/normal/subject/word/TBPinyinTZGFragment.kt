/*
 * Runs a pinyin speaking card flow on top of AbsCommonPinyinSpeakingCardFragment, using a
 * PinyinWordTZGAdapter. It reads the jump params from its arguments and uses the SubjectViewModel
 * scoped to the host activity. When tzgPracticeLog emits a success, the page is filled and its
 * guid is kept. Each evaluation result is stored and then uploaded through mCommonBusViewModel,
 * together with that guid. The upload's outcome then decides which flag is passed when showing the
 * evaluated view. Recordings are saved under a path built from the user code, "wordTZG" and the
 * resource code.
 */
package com.iflytek.clst.component_textbook.normal.subject.word

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.adapter.PinyinWordTZGAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBPinyinTZGFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {

        private const val TAG = "SentencePracticeFragment"

        private const val PARAMS = "params"

        /**
         * The params travel as a Serializable under PARAMS and are read back in onCreate.
         */
        fun newInstance(params: TBCommonJumpParams): TBPinyinTZGFragment {
            val fragment = TBPinyinTZGFragment()

            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)

            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter: PinyinWordTZGAdapter = PinyinWordTZGAdapter()

    private lateinit var mViewModel: SubjectViewModel


    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses requireActivity() as the owner, so this is the instance that TBPinyinTZGActivity
        // feeds through setResourceParams.
        mViewModel = ViewModelProvider(
            requireActivity(),
            TbInjectUtils.provideSubjectViewModelFactory()
        )[SubjectViewModel::class.java]

        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams

        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading state stays until tzgPracticeLog emits.
        showLoading()
        coverBackPressEvent()

        mViewModel.tzgPracticeLog.observe(viewLifecycleOwner) {
            val success = it.success
            if (success != null) {
                // Every later upload sends this guid; it stays empty if no success ever arrives.
                mGuid = success.guid
                setNewInstance(success)
                //设置完页面数据之后先判断是否全部表达完成，如果完成则走到全部完成的弹窗
                checkIfAllPracticed()
            } else {
                // On failure, a non-null error message is shown as a debug toast, logged, and the
                // error page replaces the loading state.
                it.error?.let { msg -> debugToast(msg) }

                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                // This passes true for KResult.Success and false for any other result; if no
                // evaluation has been stored yet, nothing is shown.
                mResultEntity?.let { result -> showEvaluatedView(result, true) }
            } else {
                mResultEntity?.let { result -> showEvaluatedView(result, false) }
            }
        }

    }


    /**
     * Holds the latest evaluation so the upload observer can render it, and is overwritten by each
     * new evaluation.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        mResultEntity = result

        // The arguments are positional: the total, accuracy, fluency and integrity scores, the mp3
        // and xml URLs come from the evaluation, and recordDuration is passed through as given.
        // The remaining slots are passed as null or 0.
        val stid = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            "textbook",
            mResourceId, stid, mGuid, result.totalScore, 0, null, recordDuration,
            result.evaluatedOriginResult,
            result.renderedUploadText,
            result.accuracyScore, result.fluencyScore, result.integrityScore, null, null,
            null, result.mp3Url, result.xmlUrl, null, null, null
        )
    }

    override fun showTranslationHeader(): Boolean = false

    override fun showPageIndex() = true

    override fun supportAudioSpeedAjustment(): Boolean = false

    override fun getCardAdapter(): PinyinWordTZGAdapter {
        return mAdapter
    }

    /**
     * For example, the user code, "wordTZG" and mResourceCode are combined by TbPathUtils; an
     * empty resource code from missing params is passed as it is.
     */
    override fun recordFileParenPath(): String =
        TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "wordTZG",
            mResourceCode
        )

    override fun showDetailScorePopWin() = false

}
