/*
 * Runs the textbook sentence-sequencing exercise on top of AbsCommonSequencingSentencesFragment.
 * Once the view exists, it requests exercise logs for the resource id. A successful KResult goes
 * to the shared TBChoiceFillingViewModel, whose exercisesDataWrap then supplies the guid, the
 * practiced flag and the data for the base fragment. Each answer is uploaded with a score of 100
 * or 0, and the upload response triggers showHandledResult. On finish it opens the result screen
 * with the session guid and feedback turned on, then closes the activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.sequence.AbsCommonSequencingSentencesFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class TBSequencingSentencesFragment : AbsCommonSequencingSentencesFragment() {
    /**
     * Scoped to the activity, so this is the same instance the host observes for its top-bar
     * entry.
     */
    private val mViewModel by activityViewModels<TBChoiceFillingViewModel>()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId = 0
    private var mGuid = ""
    private var mResourceCode = ""

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; a missing bundle leaves the id at 0 for the log
        // request.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                // The guid stays empty until a successful wrap arrives; later uploads and the
                // result screen reuse it.
                mGuid = it.success!!.guid
                mViewModel.rightTitleStatus.value = it.success!!.isPracticed
                setNewInstance(it.success!!)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // The request at the bottom of this method lands here; success is converted into
        // exercisesDataWrap, which is observed above.
        getMCommonBusViewModel().exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }

        // Every upload response is answered the same way, whatever its content.
        getMCommonBusViewModel().uploadExerciseResult.observe(viewLifecycleOwner) {
            //上传记录后响应结果处理
            showHandledResult()
        }

        getMCommonBusViewModel().getExerciseLogs(
            type = "textbook",
            resourceId = mResourceId
        )
    }

    override fun handleFilledResult(isSkip: Boolean) {
        super.handleFilledResult(isSkip)
        // All or nothing: a right order gives 100, anything else gives 0.
        val score = if (isAnswerRight()) 100 else 0
        val originalStudentAnswer = getCurrentAnswer()
        getMCommonBusViewModel().uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = getMCurrentData().id,
            guid = mGuid,
            score = score,
            isSkip = if (isSkipped) 1 else 0,
            userAnswer = originalStudentAnswer
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // guid and supportFeedback are written into the argument params object before it is passed
        // on, so the result screen gets this session's guid with feedback on.
        mParams?.apply {
            guid = mGuid
            supportFeedback = true
            TBSequencingSentencesResultActivity.startActivity(requireActivity(), this)
        }
        // The exercise activity is closed after the result screen starts, leaving the result in
        // its place.
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // Both the start and the end of processing hide the last-grade entry.
        mViewModel.rightTitleStatus.value = false
    }

    companion object {

        private const val PARAMS = "params"

        fun newInstance(params: TBCommonJumpParams): TBSequencingSentencesFragment {
            val fragment = TBSequencingSentencesFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }

        private const val TAG = "TBChoiceQuestionFragment"
    }
}
