/*
 * Runs a homework dialog challenge and reports each spoken answer. The fragment reads its jump
 * params, asks the shared bus view model for exercise logs, and hands a successful response to
 * SuDialogChallengeViewModel. That view model's wrapped data carries the guid and starts the
 * challenge through setNewInstance. Each evaluated recording is uploaded with that guid. Any
 * upload reply moves the challenge on. When the challenge ends, the updated params go to
 * SuDialogChallengeResultActivity and the host activity is closed.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.dialogchallenge.AbsCommonDialogChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.debugToast

class SuDialogChallengeFragment : AbsCommonDialogChallengeFragment() {
    companion object {
        private const val TAG = "TBDialogChallengeFragment"
        private const val PARAMS = "params"

        /**
         * 实例化一个 fragment
         *
         * @param params
         */
        fun newInstance(params: HwCommonJumpParams): SuDialogChallengeFragment {
            return SuDialogChallengeFragment().also { fragment ->
                fragment.arguments = bundleOf(
                    PARAMS to params
                )
            }
        }

    }

    /**
     * Null when the arguments hold no params; the fields below then fall back to 0 or an empty
     * string.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0

    private var mResourceCode = ""

    private var mTopicId = 0

    private var mHomeworkId = 0

    /**
     * Set only when the exercise data arrives. Every later upload and the result page reuse it to
     * refer to this session.
     */
    private var mGuid = ""

    /**
     * Scoped to the host activity, so a value posted to restartAction here reaches any observer of
     * that same activity-level instance.
     */
    private val mViewModel by activityViewModels<SuDialogChallengeViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read here, before onViewCreated, because the log request there depends on
        // mTopicId.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            // Any result that is not Success, whatever its kind, drops into the error state.
            when (it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            // With no success payload, the error is toasted if present; showError runs either way.
            it.success?.let { data ->
                mGuid = data.guid
                setNewInstance(data)
            } ?: run {
                it.error?.debugToast()
                showError()
            }
        }

        // The emitted value is ignored, so a failed upload still lets the challenge continue.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            continueProcessing()
        }

        // Starts the chain; the observers registered above turn its response into the challenge
        // data.
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)
    }

    override fun setInitType(): Int {
        return 3
    }

    /**
     * Recordings are stored under a dialog_challenge folder per user code and resource code.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            businessTypeName = "dialog_challenge",
            resourceCode = mResourceCode
        )
    }

    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        // The id comes from the exercise currently shown, so each upload matches the item just
        // recorded.
        val id = mCurrentData.id
        val studyReport = PinyinStudyReportHelper.studyReport(result)
        val userAudioText = result.renderedUploadText
        // Sends the evaluator's scores, audio and xml URLs, and the study report built from the
        // same result. The guid and ids link the upload to this homework session.
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = id,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = userAudioText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            studyReport = studyReport,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun supportAudioSpeedAjustment() = true

    override fun processEnd() {
        // If no params arrived, nothing happens and the activity stays open. Otherwise the same
        // params object is changed before it is passed on.
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            SuDialogChallengeResultActivity.startActivity(requireActivity(), it)
            finishCurrentActivity()
        }
    }

    override fun restart() {
        mViewModel.restartAction.value = Unit
    }

}
