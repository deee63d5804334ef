/*
 * Runs a homework sentence reading card. It reads jump parameters from its arguments and loads the
 * exercise log for the topic. TextbookViewModel turns that log into sentence data for the base
 * speaking card, and each evaluation is then uploaded. The shared bus view model carries both the
 * log request and the upload reply. The guid from the loaded data and the latest evaluation are
 * kept in fields for later uploads and the result page. Finishing the last item hands the
 * parameters to TBSentenceResultActivity and closes this screen.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * @description 句子朗读练习
 */
class TBSentenceFragment : AbsCommonPinyinSpeakingCardFragment() {

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0

    private val mAdapter = PinyinWordOrSentenceAdapter()
    private val mViewModel: TextbookViewModel by viewModels()

    /**
     * Latest evaluation, kept so the upload reply observer can redraw the card with it. It is null
     * before the first evaluation, and then that observer draws nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    /**
     * Set from the loaded sentence data. It is sent with every uploaded log and handed to the
     * result page.
     */
    private var mGuid = ""

    companion object {

        private const val PARAMS = "params"

        private const val TAG = "SentencePracticeFragment"

        /**
         * The parameters travel in the argument bundle and are read back in onCreate.
         */
        fun newInstance(params: HwCommonJumpParams): TBSentenceFragment {
            val fragment = TBSentenceFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing parameters leave every id at 0 and the resource code empty.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()

        // These calls switch on base card behaviours for this practice before any data arrives.
        coverBackPressEvent()
        showPracticeCountInDetailPopWin()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()

        // Any reply that is not a success ends in the error view. A success is converted by
        // TextbookViewModel and comes back through sentenceDataWrap.
        getMCommonBusViewModel().exerciseLogs.observe(viewLifecycleOwner) { response ->
            if (response is KResult.Success) {
                mViewModel.transSentenceResponseToWrap(response.data)
            } else {
                showError()
            }
        }
        //Step 1 getSentence
        mViewModel.sentenceDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                // The guid is stored before the card is filled, so an evaluation on the first item
                // already uploads with it.
                mGuid = it.success.guid
                //Step 2 SetNewInstance
                setNewInstance(it.success)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:" + it.error)
                showError()
            }
        }

        //Step 3 init log record
        getMCommonBusViewModel().getExerciseLogs("homework", null, mTopicId)

        //Action Step 4 evaluate card get result
        //Action Step 6 upload exercise log
        getMCommonBusViewModel().uploadExerciseResult.observe(viewLifecycleOwner) {
            // The stored evaluation is shown whether or not the upload succeeded. The flag only
            // tells the view which way the upload went.
            if (it is KResult.Success) {
                mResultEntity?.let { result -> showEvaluatedView(result, success = true) }
            } else {
                mResultEntity?.let { result -> showEvaluatedView(result, success = false) }
            }
        }
    }

    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mResultEntity = result
        // The item id comes from the card currently shown, so the log is bound to the item just
        // evaluated.
        val id = getMCurrentData().id
        // Sends the scores and the mp3 and xml links under the "homework" type. The reply arrives
        // through uploadExerciseResult, which is observed in onViewCreated.
        getMCommonBusViewModel().uploadExerciseLog(
            "homework",
            mResourceId,
            id,
            mGuid,
            result.getTotalScore(),
            0,
            null,
            recordDuration,
            result.getEvaluatedOriginResult(),
            result.renderedUploadText,
            result.getAccuracyScore(),
            result.getFluencyScore(),
            result.getIntegrityScore(),
            mp3Url = result.getMp3Url(),
            xmlUrl = result.getXmlUrl(),
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun setLastNextItemClickEvent(): (() -> Unit) = {
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            TBSentenceResultActivity.startActivity(requireActivity(), it)
            finishCurrentActivity()
        }
    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter {
        return mAdapter
    }

    override fun recordFileParenPath(): String {
        // Recordings go under a folder built from the user code, the fixed "word_pic" segment and
        // the resource code.
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "word_pic",
            mResourceCode
        )
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    override fun showDetailScorePopWin(): Boolean {
        return true
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun showPageIndex(): Boolean {
        return true
    }


}
