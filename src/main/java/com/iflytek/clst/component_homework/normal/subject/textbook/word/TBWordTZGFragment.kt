/*
 * Runs the picture-finding word speaking exercise on top of the common pinyin speaking card base.
 * When the view is created, it requests the homework exercise logs. TextbookViewModel converts a
 * successful response, and the result's guid is stored and the data handed to the card base. Any
 * failure at either step shows the error view. Each evaluated recording is uploaded with that
 * guid, and the upload outcome decides how the stored result is displayed. The last-item action
 * opens the result screen with the same params and closes this activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.word

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.adapter.PinyinWordTZGAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 *  desc   : 语音评测页面
 */
class TBWordTZGFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val TAG = "TBWordTZGFragment"
        private const val PARAMS = "params"

        /**
         * The params travel in the arguments bundle, which the framework restores with the
         * fragment; onCreate reads them back under the same key.
         */
        fun newInstance(params: HwCommonJumpParams): TBWordTZGFragment {
            val fragment = TBWordTZGFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter = PinyinWordTZGAdapter()

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mResourceCode = ""
    private var mHomeworkId = 0
    private var mGuid = ""
    /**
     * Holds the latest evaluation between handleEvaluatedResult and the upload response. While it
     * is still null, an upload response shows nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private val mViewModel: TextbookViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun getCardAdapter(): PinyinWordTZGAdapter {
        return mAdapter
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()
        // A successful log fetch is only converted here. The converted result arrives through
        // wordTZGExercisesLog below.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transWordTZGResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        mViewModel.wordTZGExercisesLog.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    // The guid is sent with every upload and passed on to the result screen. It
                    // stays empty if the logs never load.
                    mGuid = it.success!!.guid
                    setNewInstance(it.success!!)
                }
                else -> {
                    it.error?.debugToast()
                    LogFactory.i(TAG, "init page fatal error:${it.error}")
                    showError()
                }
            }
        }
        // The fetch is issued after both log observers are registered, so the whole response chain
        // is observed.
        mCommonBusViewModel.getExerciseLogs("homework", mResourceId, mTopicId)
        // Either outcome shows the stored evaluation; only the flag differs, true for success and
        // false otherwise.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> mResultEntity?.let { entity ->
                    showEvaluatedView(entity, true)
                }
                else -> {
                    mResultEntity?.let { entity ->
                        showEvaluatedView(entity, false)
                    }
                }
            }
        }
    }

    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        // The result is stored before the upload so the uploadExerciseResult observer can display
        // it when the response arrives.
        mResultEntity = result
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            mCurrentData.id,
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
            homeworkId = mHomeworkId
        )
    }

    override fun showDetailScorePopWin(): Boolean {
        return false
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun supportAudioSpeedAjustment() = false

    /**
     * Runs from the last item. It sets the feedback, guid and right-title flags on the shared
     * params object, launches the result screen with it and finishes this activity. Nothing
     * happens when mParams is null.
     */
    override fun setLastNextItemClickEvent(): (() -> Unit)? {
        return {
            mParams?.let {
                it.supportFeedback = true
                it.guid = mGuid
                it.showRightTitle = true
                TBWordTZGResultActivity.startActivity(requireActivity(), it)
                finishCurrentActivity()
            }
        }
    }

    /**
     * Recordings go under a directory built from the current user code, the fixed "word_pic"
     * segment and the resource code.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "word_pic",
            mResourceCode
        )
    }

    override fun showPageIndex(): Boolean {
        return true
    }
}
