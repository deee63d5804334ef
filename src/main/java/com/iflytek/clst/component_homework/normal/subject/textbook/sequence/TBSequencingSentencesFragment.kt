/*
 * Runs the sequencing exercise on top of the shared base fragment. After the view is created it
 * requests exercise logs; a successful response is converted by the activity-scoped view model
 * into exercisesDataWrap, which is rendered through setNewInstance. Each handled answer is
 * uploaded as a homework log, and the upload result triggers showHandledResult. On finish it opens
 * the result activity with the guid taken from the loaded data and closes the host activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.library_business.card.sequence.AbsCommonSequencingSentencesFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams

/**
 * @ClassName: TBSequencingSentencesFragment
 */
class TBSequencingSentencesFragment : AbsCommonSequencingSentencesFragment() {

    // ViewModel
    private val mViewModel: TBChoiceFillingViewModel by activityViewModels()

    // 新页面 首页参数
    private var mParams: HwCommonJumpParams? = null
    // 作业id
    private var mHomeworkId: Int = 0
    // 题目id
    private var mResourceId: Int = 0
    // 主题id
    private var mTopicId: Int = 0

    private var mResourceCode: String = ""

    private var mGuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one used in newInstance; absent values default to 0 or an empty
        // string.
        arguments?.getParcelable<HwCommonJumpParams>(PARAMS).also {
            mParams = it
            mResourceId = it?.resourceId ?: 0
            mResourceCode = it?.resourceCode ?: ""
            mTopicId = it?.topicId ?: 0
            mHomeworkId = it?.homeworkId ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until exercisesDataWrap emits data or an error.
        showLoading()
        coverBackPressEvent()
        // Data flows getExerciseLogs, then exerciseLogs, then transExercisesResponseToWrap, then
        // this observer.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) { exercisesWrap ->
            exercisesWrap.success?.let {
                // The guid is kept locally for uploads and copied into the params for the result
                // screen; isPracticed drives the right title.
                mGuid = it.guid
                mParams?.guid = it.guid
                mViewModel.rightTitleStatus.value = it.isPracticed
                setNewInstance(it)
            } ?: run {
                exercisesWrap.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${exercisesWrap.error}")
                showError()
            }
        }
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }
        mCommonBusViewModel.getExerciseLogs("homework", mResourceId, mTopicId)
    }

    /**
     * Each handled item is logged under the same guid, resource, topic and homework ids.
     */
    override fun handleFilledResult(isSkip: Boolean) {
        super.handleFilledResult(isSkip)
        // A right answer scores 100 and anything else 0; a skipped item also sends the skip flag
        // 1.
        val mmScore = if (isAnswerRight()) 100 else 0
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            mCurrentData.id,
            mGuid,
            mmScore,
            if (isSkipped) 1 else 0,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            getCurrentAnswer(),
            null,
            null,
            null,
            null,
            null,
            mTopicId,
            mHomeworkId
        )
    }

    /**
     * Feedback is switched on here, unlike the activity's right-title path, and the guid from the
     * loaded data is passed along.
     */
    override fun handleFinish() {
        super.handleFinish()
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            TBSequencingSentencesResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    /**
     * The right title is hidden whatever isBegin is.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBSequencingSentencesFragment"
        /**
         * Params travel in the arguments bundle, which onCreate reads back.
         */
        fun newInstance(params: HwCommonJumpParams) = TBSequencingSentencesFragment().apply {
            arguments = Bundle().apply { putParcelable(PARAMS, params) }
        }
    }
}
