/*
 * Runs a sequence-word exercise for one textbook resource and hands off to the result screen when
 * it ends. After the view is created it requests the exercise logs for the resource id. The
 * activity-scoped view model turns those logs into a wrapper that the base class renders. Each
 * submitted answer is uploaded with the guid taken from that wrapper, and the same guid is passed
 * to the result activity on finish.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.sequence.word.AbsCommonYXSequenceWordFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBYXSequenceWordFragment: AbsCommonYXSequenceWordFragment() {

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBYXSequenceWordFragment"

        /**
         * The params travel as a Serializable under PARAMS and are read back in onCreate.
         */
        fun newInstance(params: TBCommonJumpParams) =
            TBYXSequenceWordFragment().apply {
                arguments = Bundle().apply { putSerializable(PARAMS, params) }
            }
    }

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mGuid: String = ""
    private var mResourceCode: String = ""

    /**
     * activityViewModels shares this instance with the host activity, so rightTitleStatus changes
     * are visible outside the fragment.
     */
    private val mViewModel: TBYXSequenceWordViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null for missing or mismatched arguments, so the resource id falls
        // back to 0 and the code to an empty string.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()

        // On success the guid is kept for later uploads and the return skips the error page.
        // Otherwise the error is toasted if present, and the error page is shown even when both
        // fields are null.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            if(it.success != null) {
                mGuid = it.success!!.guid
                mViewModel.rightTitleStatus.value = it.success?.isPracticed // 是否已经练习过
                setNewInstance(it.success!!)
                return@observe
            }

            if(it.error != null) {
                debugToast(it.error!!)
            }
            LogFactory.i(TAG, "init page fatal error:${it.error}")
            showError()
        }

        // A successful logs result feeds the converter, whose output reaches the observer above;
        // any other result shows the error page.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when(it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }

        // Every upload result, successful or not, moves on to showHandledResult.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }

        // The request is issued only after all observers are registered, so its response is not
        // missed.
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }

    override fun handleFilledResult(result: String, isSkip: Boolean) {
        super.handleFilledResult(result, isSkip)
        // Scoring is all or nothing: a right answer gives 100 and anything else 0.
        val score = if(isAnswerRight()) 100 else 0

        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = score,
            isSkip = if(isSkipped) 1 else 0,
            userAnswer = result
        )
    }


    override fun handleFinish() {
        super.handleFinish()

        // The shared params are mutated in place. If they are null, no result page opens, but the
        // activity still finishes.
        mParams?.apply {
            guid = mGuid
            supportFeedback = true //练习完成，跳转到结果页
            TBYXSequenceWordResultActivity.startActivity(requireActivity(), mParams!!)
        }

        finishCurrentActivity()
    }

    /**
     * isBegin is ignored; the right title status is reset to false in both cases.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }

}
