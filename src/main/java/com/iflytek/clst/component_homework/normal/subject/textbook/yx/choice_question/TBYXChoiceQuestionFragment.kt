/*
 * Runs the choice-question flow for one homework topic on top of the shared choice-question base
 * fragment. Opening the view requests the topic's exercise logs, and the shared ViewModel turns
 * the response into exercisesDataWrap. A successful wrap supplies the guid and the questions. Each
 * answer uploads a log scored 100 or 0, and the upload result decides whether to advance at once,
 * advance after a delay, or restore the submit button. Finishing opens the result screen with the
 * guid and closes the host activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.common_choice.AbsCommonChoiceQuestionFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

class TBYXChoiceQuestionFragment : AbsCommonChoiceQuestionFragment() {

    companion object {
        private const val PARAMS: String = "params"
        private const val TAG = "TBChoiceQuestionFragment"
        /**
         * Stores params under PARAMS, which onCreate reads back.
         */
        fun newInstance(params: HwCommonJumpParams): TBYXChoiceQuestionFragment {
            val fragment = TBYXChoiceQuestionFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mViewModel: TBYXChoiceQuestionViewModel by activityViewModels()

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mGuid: String = ""
    /**
     * Copies the ids out of the arguments, falling back to 0 or "" when no params were passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays visible until exercisesDataWrap delivers either questions or an error.
        showLoading()
        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success.guid
                // The guid is kept both here and on mParams, so that later uploads and the result
                // screen refer to the same practice session.
                mParams?.guid = mGuid
                mViewModel.rightTitleStatus.value = it.success.isPracticed
                setNewInstance(it.success)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        getMCommonBusViewModel().exerciseLogs.observe(viewLifecycleOwner) {result ->
            if (result is KResult.Success) {
                // A successful fetch only feeds the conversion, and the exercisesDataWrap observer
                // above then builds the page.
                mViewModel.transExercisesResponseToWrap(result.data)
            } else {
                showError()
            }
        }

        getMCommonBusViewModel().uploadExerciseResult.observe(viewLifecycleOwner) { result ->
            if (result is KResult.Success) {
                handleUploadDataSuccess()
            } else {
                R.string.bus_save_answer_fail.toast()
                // 上传失败时恢复为提交按钮，以便重新提交
                setMoveNextViewType(true, "submit")
            }
        }

        // Starts the chain: logs, then the wrap, then the questions on screen.
        getMCommonBusViewModel().getExerciseLogs(type = "homework", topicId = mTopicId)

    }

    private var mCurrentSelectEntity: CommonChoiceOptionEntity? = null
    override fun handleSelectedResult(entity: CommonChoiceOptionEntity, isSkip: Boolean) {
        super.handleSelectedResult(entity, isSkip)
        mCurrentSelectEntity = entity
        // 上传用户作答结果
        val score = if(entity.isRightAns) 100 else 0

        // The skip flag sent is 1 only when moveNextImmediate is set. mGuid stays "" until the
        // exercises have loaded.
        getMCommonBusViewModel().uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = getMCurrentData().id,
            guid = mGuid,
            score = score,
            isSkip = if(moveNextImmediate) 1 else 0,
            answer = entity.index.toString(),
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )

    }

    /**
     * Runs after each successful upload. For a right answer the page moves on by itself after 2000
     * ms. For a wrong one the first argument is true and no move is scheduled.
     */
    private fun handleUploadDataSuccess() {
        if (moveNextImmediate) {
            moveToNext()
        } else {
            mCurrentSelectEntity?.run {
                setMoveNextViewType(!isRightAns, "next")
                if (isRightAns) {
                    moveToNext(2000L)
                }
            }
        }
    }

    /**
     * Does nothing if no option has been selected yet. Otherwise it uploads the last selection
     * again and switches to immediate advancing.
     */
    override fun handleSubmitResult() {
        mCurrentSelectEntity?.run {
            handleSelectedResult(this)
            moveNextImmediate = true
        }
    }

    /**
     * Marks the params for feedback and the right title, attaches the current guid, opens the
     * result screen, then closes the host activity.
     */
    override fun handleFinish() {
        super.handleFinish()
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            TBYXChoiceQuestionResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    /**
     * Hides the right title whether processing is beginning or ending.
     */
    override fun processingStatus(isBegin: Boolean) {
            mViewModel.rightTitleStatus.value = false
    }



}
