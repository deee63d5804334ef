/*
 * Runs one textbook matching-line exercise on top of the shared matching-line base fragment.
 * onCreate reads the jump params from the arguments. onViewCreated then registers its observers
 * and requests the exercise logs. The logs pass through TBMatchingLineViewModel into
 * exercisesDataWrap, which gives the base class its data and supplies the guid. Each answer is
 * uploaded with that guid, and finishing opens the result screen with the same params.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.matching_line.AbsCommonMatchingLineFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * @description : 连线详情页面
 */
class TBMatchingLineFragment : AbsCommonMatchingLineFragment() {

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"
        private const val PARAMS = "params"

        /**
         * The params are stored as a Serializable under PARAMS so that onCreate can read them back
         * from the arguments.
         */
        fun newInstance(params: TBCommonJumpParams): TBMatchingLineFragment {
            val fragment = TBMatchingLineFragment()
            val args = Bundle()
            args.putSerializable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }
    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""
    private val mViewModel by activityViewModels<TBMatchingLineViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the argument is missing or of another type, so resourceId
        // falls back to 0 and resourceCode to an empty string.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // On success, the guid kept here is later sent with every uploaded answer and handed to
        // the result screen. Any failure shows the error page.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            val success = it.success
            if (success != null) {
                mGuid = success.guid
                mViewModel.rightTitleStatus.value = success.isPracticed
                setNewInstance(success)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // Successful logs go through transExercisesResponseToWrap, which is what feeds
        // exercisesDataWrap above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        // Every upload emission shows the handled result, whatever the emitted value is.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }

        // Starts the load chain: logs, then the view model transform, then exercisesDataWrap, then
        // setNewInstance.
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }

    /**
     * isBegin is ignored, so both the start and the end of processing clear the right title
     * status.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }

    override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
        super.handleFilledResult(result, score, isSkip)
        // guid is an empty string if this runs before exercisesDataWrap has delivered a success.
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = score,
            isSkip = if (isSkipped) 1 else 0,
            userAnswer = result
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // guid and supportFeedback are written into the same params object that is passed to the
        // result activity. The result page reads its preview key and feedback mode from these
        // fields. If mParams is null, no result page opens, but the activity still finishes.
        mParams?.apply {
            guid = mGuid
            supportFeedback = true
            TBMatchingLineResultActivity.startActivity(requireActivity(), this)
        }
        finishCurrentActivity()
    }

}
