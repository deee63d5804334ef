/*
 * Runs one homework sentence-reordering exercise. It reads its jump parameters from the fragment
 * arguments, asks the shared bus view model for earlier exercise logs, has the activity-scoped
 * view model convert them, and shows the converted data once it arrives. Each answer is uploaded
 * as a log with a score and a skip flag. Finishing opens the result screen with the same
 * parameters and closes the host activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.sequence.word.AbsCommonYXSequenceWordFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * 教材参考 云讯句子重组
 */
class TBYXSequenceWordFragment : AbsCommonYXSequenceWordFragment() {

    /**
     * Set only from the arguments that newInstance stores. When it is null, every id below keeps
     * its default, and handleFinish opens no result page.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""
    private var mTopicId = 0
    private var mHomeworkId = 0

    /**
     * 使用共用的状态，保存数据
     */
    private val mViewModel by activityViewModels<TBYXSequenceWordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the ids exist before onViewCreated sends the log request that uses
        // them.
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
        //模板数据的result
        //转换成题目数据
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) { it ->
            it.success?.let { data ->
                mGuid = data.guid
                // Updates the shared params object, so later screens get the guid of the loaded
                // data.
                mParams?.guid = mGuid
                // The right title state follows whether this exercise was already practiced.
                mViewModel.rightTitleStatus.value = data.isPracticed
                setNewInstance(data)
            } ?: kotlin.run {
                // A null success value is treated as failure, even when error is also null.
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // A successful log response is handed to the shared view model for conversion, and any
        // other result shows the error page.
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
        // Starts the load, so the observers above must already be registered when it runs.
        mCommonBusViewModel.getExerciseLogs("homework", mResourceId, mTopicId)
    }

    override fun handleFilledResult(result: String, isSkip: Boolean) {
        super.handleFilledResult(result, isSkip)
        // Scores are all-or-nothing: 100 for a right answer and 0 otherwise. The skip flag is sent
        // as 1 or 0.
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            mCurrentData.id,
            mGuid,
            if (isAnswerRight()) 100 else 0,
            isSkipped.let {
                if (it) 1 else 0
            },
            answer = result,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // If the params are null, no result page opens, but the current activity is still
        // finished.
        mParams?.apply {
            this.supportFeedback = true
            this.guid = mGuid
            this.showRightTitle = true
            TBYXSequenceWordResultActivity.startActivity(requireActivity(), this)
        }
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // Ignores isBegin, so both the start and the end of processing clear the right title
        // status.
        mViewModel.rightTitleStatus.value = false
    }

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"

        /**
         * Puts the params in the arguments bundle, so onCreate can read them back under the same
         * key.
         */
        fun newInstance(params: HwCommonJumpParams): TBYXSequenceWordFragment {
            val fragment = TBYXSequenceWordFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }

        private const val PARAMS = "params"
    }
}
