/*
 * Runs a homework matching-line exercise on top of AbsCommonMatchingLineFragment. Loading is a
 * chain: the shared bus view model fetches exercise logs, TBMatchingLineViewModel converts them,
 * and the converted wrap is rendered through setNewInstance. The guid from that wrap is stored and
 * reused for every answer upload and for the result page. On finish the updated params open
 * TBMatchingLineResultActivity and the host activity closes.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.matching_line.AbsCommonMatchingLineFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBMatchingLineFragment : AbsCommonMatchingLineFragment() {
    /**
     * Kept so later steps can write guid and display flags into it before it is handed to the
     * result screen.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    /**
     * Empty until the first successful exercise wrap arrives, so an upload sent before then
     * carries an empty guid.
     */
    private var mGuid = ""

    /**
     * Activity-scoped, so its LiveData outlives this fragment's view and is shared with anything
     * else in the same activity that asks for this view model type.
     */
    private val mViewModel: TBMatchingLineViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        // Missing arguments fall back to 0 or an empty string, and those values then go into the
        // log request and uploads.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // On success the guid is written to both the field and params so the uploads and the
        // result screen use the same value; isPracticed sets the right-hand title.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner, { data ->
            val success = data.success
            if (success != null) {
                mGuid = success.guid
                mParams?.guid = mGuid
                mViewModel.rightTitleStatus.value = success.isPracticed
                setNewInstance(success)
            } else {
                data.error?.let { debugToast(it) }
                LogFactory.i(TAG, "init page fatal error:${data.error}")
                showError()
            }
        })

        // Any result that is not KResult.Success shows the error page; success hands the raw logs
        // to the view model for conversion.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner, { result ->
            if (result is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(result.data)
            } else {
                showError()
            }
        })

        // The upload outcome is not inspected: any emission, success or failure, moves the card to
        // its handled state.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner, {
            showHandledResult()
        })

        // Starts the load; the fragment stays in loading until one of the observers above fires.
        mCommonBusViewModel.getExerciseLogs("homework", mResourceId, mTopicId)
    }

    override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
        // Base handling runs first, then the answer is reported with the stored guid, resource,
        // topic and homework ids; score and answer come straight from the caller.
        super.handleFilledResult(result, score, isSkip)
        //上报结果
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = score,
            isSkip = if (isSkipped) 1 else 0,
            answer = result,
            topicId = mTopicId,
            homeworkId = mHomeworkId,
        )
    }

    override fun processingStatus(isBegin: Boolean) {
        // Hides the right title on every status change, whatever isBegin is.
        mViewModel.rightTitleStatus.value = false
    }

    override fun handleFinish() {
        super.handleFinish()
        // The result screen gets feedback enabled and its right title shown; with null params no
        // result screen opens, but the activity still finishes.
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            TBMatchingLineResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"
        private const val PARAMS = "params"
        /**
         * Params travel as a parcelable under the PARAMS key and are read back in onCreate.
         */
        fun newInstance(params: HwCommonJumpParams): TBMatchingLineFragment {
            val fragment = TBMatchingLineFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
