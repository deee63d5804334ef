/*
 * Runs a spoken-sentence practice for one homework topic on top of the shared pinyin speaking card
 * base. onViewCreated requests exercise logs for the topic. A successful reply is handed to
 * SelfSetViewModel, whose sentenceDataWrap observer stores the guid and feeds the data to
 * setNewInstance. Each evaluated recording is kept in mResultEntity and uploaded with that guid.
 * The upload observer then shows the evaluated view, flagged by whether the upload succeeded. The
 * last item's button opens the result screen with the same params and guid.
 */
package com.iflytek.clst.component_homework.normal.subject.selfset

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class SelfSetSentenceFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {

        private const val TAG = "SentencePracticeFragment"

        private const val PARAMS = "params"

        /**
         * The params go into the arguments bundle so that onCreate can read them back under
         * PARAMS.
         */
        fun newInstance(params: HwCommonJumpParams): SelfSetSentenceFragment {
            return SelfSetSentenceFragment().also {
                val bundle = Bundle()
                bundle.putParcelable(PARAMS, params)
                it.arguments = bundle
            }
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    /**
     * Stays empty until sentence data arrives; after that it is sent with every upload and passed
     * on to the result screen.
     */
    private var mGuid = ""

    private val mViewModel: SelfSetViewModel by viewModels()

    private val mAdapter = PinyinWordOrSentenceAdapter()
    private var mHomeworkId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the fields below fall back to 0 or an empty string.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun showTranslationHeader() = false

    override fun showPageIndex() = true
    override fun supportAudioSpeedAjustment() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()
        coverBackPressEvent()
        showPracticeCountInDetailPopWin()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()

        // Only a success is converted into page data; any other result shows the error view.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    // 初始化页面
                    mViewModel.transSentenceResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }

        mViewModel.sentenceDataWrap.observe(viewLifecycleOwner) {
            val success = it.success
            when {
                // The error branch runs whenever success is null, whether or not an error is
                // attached.
                success != null -> {
                    mGuid = success.guid
                    // The audio button is judged only by the first entity. An empty list yields
                    // null, isNullOrBlank is then true, and the button is hidden.
                    if (success.entity.firstOrNull()?.contentAudioPath.isNullOrBlank()) {
                        // 不展示音频按钮
                        hideAudioBtn()
                    }
                    setNewInstance(success)
                }
                else -> {
                    it.error?.debugToast()
                    LogFactory.i(TAG, "init page fatal error:${it.error}")
                    showError()
                }
            }
        }

        // This request is made after the observers for its result and for sentenceDataWrap are
        // attached; the upload observer is attached after it.
        mCommonBusViewModel.getExerciseLogs("homework", null, mTopicId)

        // Both outcomes show the latest stored evaluation, and the boolean tells whether the
        // upload succeeded. If no result has been stored yet, nothing is shown.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    // 展示评测框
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
    }

    override fun afterIndexChange(from: Int, index: Int) {
        super.afterIndexChange(from, index)
    }

    /**
     * Holds the latest evaluation, so the upload observer can display it once the upload
     * completes.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // Stored before the upload is started, so the result is already set when the upload
        // outcome arrives.
        mResultEntity = result
        // 上传评测结果
        val syllableId = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            resourceId = mResourceId,
            exerciseId = syllableId,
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

    override fun setLastNextItemClickEvent(): () -> Unit {
        // 查看结果
        return {
            // Sets the feedback, guid and right-title fields on mParams, opens the result activity
            // and then closes the hosting one. If mParams is null, the click does nothing.
            mParams?.let {
                it.supportFeedback = true
                it.guid = mGuid
                it.showRightTitle = true
                SelfSetSentenceResultActivity.startActivity(requireActivity(), it)
                finishCurrentActivity()
            }
        }
    }
    override fun getCardAdapter(): PinyinWordOrSentenceAdapter {
        return mAdapter
    }

    override fun recordFileParenPath(): String {
        // Recordings are stored under a per-user path built from the user code, the "self_set"
        // folder name and the resource code.
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "self_set",
            mResourceCode
        )
    }

    override fun showDetailScorePopWin() = true
}
