/*
 * Runs the sentence-sequencing exercise for one textbook resource on top of the shared
 * sequence-sentence card fragment. Once the view exists, it shows loading and requests the
 * exercise logs. A Success is converted by the activity-shared view model into exercisesDataWrap.
 * That success supplies the guid and practiced flag and fills the card, while failures show the
 * error page. Each answer is uploaded with that guid, and finishing opens the result screen and
 * closes the host activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.sequence.sentence.AbsCommonYXSequenceSentencesFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBYXSequenceSentenceFragment : AbsCommonYXSequenceSentencesFragment() {

    private val mViewModel: TBYXSequenceWordViewModel by activityViewModels()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mGuid = ""
    private var mResourceCode = ""

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"
        private const val PARAMS = "params"

        fun newInstance(params: TBCommonJumpParams): TBYXSequenceSentenceFragment {
            val fragment = TBYXSequenceSentenceFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; without them resourceId stays 0 and the log request is
        // sent for resource 0.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // mGuid is set only in this success branch, and handleFilledResult uploads with it, so
        // this must run before any answer is submitted or the upload carries an empty guid.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            val success = it.success
            if (success != null) {
                mGuid = success.guid
                // 将是否提交的状态，传递给Activity
                mViewModel.rightTitleStatus.value = success.isPracticed
                setNewInstance(success)
            } else {
                it.error?.let { error -> debugToast(error) }
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // First link of the chain: a Success is handed to the view model, which publishes the
        // converted data to exercisesDataWrap above; any other KResult shows the error page.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        // Every upload response, whatever its content, triggers showHandledResult.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }
        // 第一步获取后台的exercise_logs，需要获取到guid，后续提交才需要用到
        mCommonBusViewModel.getExerciseLogs(
            "textbook",
            mResourceId
        )
    }

    /**
     * Uploads the answer string with its score and a skip flag of 1 or 0; the seven nulls leave
     * optional uploadExerciseLog arguments unset.
     */
    override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
        super.handleFilledResult(result, score, isSkip)
        // 请求上传日志(有guid)
        mCommonBusViewModel.uploadExerciseLog(
            "textbook",
            mResourceId,
            mCurrentData.id,
            mGuid,
            score,
            if (isSkipped) 1 else 0,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            result
        )
    }

    /**
     * Passes the session guid and feedback enabled, unlike the activity's right-title path, to the
     * result screen through the params, then closes the host activity.
     */
    override fun handleFinish() {
        super.handleFinish()
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            TBYXSequenceSentenceResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    /**
     * Ignores isBegin, so both the start and the end of processing hide the activity's right
     * title.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }

}
