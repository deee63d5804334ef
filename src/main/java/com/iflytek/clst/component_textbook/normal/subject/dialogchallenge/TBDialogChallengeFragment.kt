/*
 * Runs the textbook variant of the shared dialog challenge. Its view requests "textbook" exercise
 * logs for the resource, and the activity-scoped view model turns them into exercise data for
 * setNewInstance. Each evaluated recording is uploaded as an exercise log. The upload response
 * triggers continueProcessing. When the base reports the end, the fragment opens the result screen
 * with the run's guid and finishes the host activity. Restart and right-title visibility reach the
 * activity only through LiveData on the shared view model.
 */
package com.iflytek.clst.component_textbook.normal.subject.dialogchallenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.dialogchallenge.AbsCommonDialogChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBDialogChallengeFragment : AbsCommonDialogChallengeFragment() {

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBDialogChallengeFragment"
        fun newInstance(params: TBCommonJumpParams): TBDialogChallengeFragment {
            val fragment = TBDialogChallengeFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private var mParams: TBCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""
    /**
     * Stays empty until exercisesDataWrap delivers a success. It is sent with every upload and
     * passed to the result screen.
     */
    private var mGuid = ""

    /**
     * activityViewModels returns the same instance the host gets from viewModels(), which is how
     * restartAction and rightTitleStatus reach the activity.
     */
    private val mViewModel: TBDialogChallengeViewModel by activityViewModels()


    // Dialog challenge init type
    override fun setInitType(): Int {
        return 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance. Without them resourceId stays 0 and the log request in
        // onViewCreated still goes out with 0.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // Data path: getExerciseLogs fills exerciseLogs, a success is converted by
        // transExercisesResponseToWrap, and the resulting exercisesDataWrap feeds setNewInstance.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    // The guid is stored before setNewInstance starts the challenge, so later
                    // uploads and processEnd carry it.
                    mGuid = it.success!!.guid
                    // isPracticed sets the first right-title state; processingStatus later sets it
                    // to false.
                    mViewModel.rightTitleStatus.value = it.success?.isPracticed
                    setNewInstance(it.success!!)
                }
                else -> {
                    it.error?.let { error -> debugToast(error) }
                    LogFactory.i(TAG, "init page fatal error:${it.error}")
                    showError()
                }
            }
        }
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            // Any non-Success result goes straight to the error view, without the debug toast and
            // log used for a failed wrap.
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            // The emitted value is ignored, so the flow continues whether or not the upload
            // succeeded.
            continueProcessing()
        }
        mCommonBusViewModel.getExerciseLogs(
            type = "textbook",
            resourceId = mResourceId
        )
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity, recordDuration: Int
    ) {
        mResultEntity = result
        // mCurrentData comes from the base fragment and identifies the exercise just recorded; all
        // scores and file URLs come from the evaluation result.
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = result.totalScore,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            recordDuration = recordDuration,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    override fun processEnd() {
        super.processEnd()
        mParams?.apply {
            // The guid of this run is written onto the params so the result screen opens for it,
            // with feedback enabled, unlike the activity's right-title path.
            this.guid = mGuid
            this.supportFeedback = true
            TBDialogChallengeResultActivity.startActivity(requireActivity(), this)
        }
        // The host is finished after the result screen starts, so the completed challenge does not
        // remain beneath it.
        finishCurrentActivity()
    }

    override fun restart() {
        // Emitting Unit makes the host activity relaunch itself with the same params.
        mViewModel.restartAction.value = Unit
    }

    override fun processingStatus(isBegin: Boolean) {
        // isBegin is ignored: the right title is hidden whenever processing status is reported.
        mViewModel.rightTitleStatus.value = false
    }

    override fun recordFileParenPath(): String {
        // Recordings go under a path built from the stored user code, the fixed "dialog_challenge"
        // segment and this resource's code.
        return TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode, "dialog_challenge", mResourceCode
        )
    }

}
