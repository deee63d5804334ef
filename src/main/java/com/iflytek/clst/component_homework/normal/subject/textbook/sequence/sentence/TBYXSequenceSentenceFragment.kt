/*
 * Runs the sequence-sentence exercise for one homework resource on top of the shared base
 * fragment. When its view is created it requests the exercise logs. A successful log is turned by
 * the activity-scoped ViewModel into exercisesDataWrap, whose success payload supplies the guid
 * and the practiced flag and is passed to setNewInstance; any failure along the way shows the
 * error state. Each filled answer is uploaded with that guid, and every upload result triggers
 * showHandledResult. On finish, the params are marked for feedback and the result page is launched
 * before the host activity is closed.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.sequence.sentence.AbsCommonYXSequenceSentencesFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 *
 *    desc   : 教材系列句子
 */
class TBYXSequenceSentenceFragment : AbsCommonYXSequenceSentencesFragment() {
    companion object {
        private const val TAG = "TBChoiceQuestionFragment"
        private const val PARAMS = "params"
        fun newInstance(params: HwCommonJumpParams): TBYXSequenceSentenceFragment {
            val fragment = TBYXSequenceSentenceFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mResourceCode = ""
    private var mHomeworkId = 0
    private var mGuid = ""
    /**
     * Scoped to the host activity, so rightTitleStatus changes here reach the activity's top bar.
     */
    private val mViewModel: TBYXSequenceSentenceViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the params stored by newInstance; if the arguments are missing, the ids stay 0 and
        // the code stays empty.
        mParams = arguments?.getParcelable<HwCommonJumpParams>(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId?:0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until exercisesDataWrap emits content or the error state replaces
        // it.
        showLoading()
        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            it.success?.let { it1 ->
                mGuid = it1.guid
                // The guid is copied into the params so that the result page launched in
                // handleFinish receives it.
                mParams?.guid = mGuid
                // Already practiced exercises show the right-title entry to the last result;
                // others hide it.
                mViewModel.rightTitleStatus.value = it1.isPracticed
                setNewInstance(it1)
            } ?: run {
                it.error?.let { error -> debugToast(error) }
                LogFactory.i(TAG, "init page fatal error:" + it.error)
                showError()
            }
        }
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            // Only KResult.Success is converted; any other result state shows the error page.
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }
        // The "homework" scope string is the same one used for uploads in handleFilledResult.
        mCommonBusViewModel.getExerciseLogs("homework",mResourceId, mTopicId)
    }

    override fun processingStatus(isBegin: Boolean) {
       // Hides the right title whether processing begins or ends, so it stays hidden once
       // answering starts.
       mViewModel.rightTitleStatus.value = false
    }

    override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
        super.handleFilledResult(result, score, isSkip)
        // Called after the base-class handling; it sends the current item's id together with the
        // guid from the loaded data.
        mCommonBusViewModel.uploadExerciseLog("homework",
            mResourceId,
            mCurrentData.id,
            mGuid,
            score = score,
            answer = result,
            isSkip = if (isSkipped) 1 else 0,
            topicId = mTopicId,
            homeworkId = mHomeworkId,
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // The result page opened from here supports feedback and shows its right title.
        mParams?. apply {
            supportFeedback = true
            this.guid =  mGuid
            showRightTitle = true
        }
        mParams?.let { TBYXSequenceSentenceResultActivity.startActivity(requireActivity(), it) }
        // The exercise activity is closed after the result page starts, so it does not stay in the
        // back stack behind it.
        finishCurrentActivity()
    }
}
