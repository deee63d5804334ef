/*
 * Runs the choice-question practice. It loads the textbook exercise log for the resource, lets the
 * shared view model convert it into a data wrap, and feeds that wrap to the base choice fragment.
 * Each selected answer is uploaded with a score of 100 or 0. The upload outcome decides whether to
 * advance at once, advance after a delay, or show a next or submit button. The guid from the
 * loaded data ties the uploads and the result page to this session, and finishing passes it on to
 * the result activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.yx.choice_question

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.common_choice.AbsCommonChoiceQuestionFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

/**
 * 选择题 练习页面
 */
class TBYXChoiceQuestionFragment : AbsCommonChoiceQuestionFragment() {

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode = ""
    private var mGuid = "" // 业务数据唯一id，对应上传结果中的guid
    private val mViewModel: TBYXChoiceQuestionViewModel by activityViewModels() // 填写范围必须时activity
    private var mCurrentSelectEntity: CommonChoiceOptionEntity? = null

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBChoiceQuestionFragment"

        fun newInstance(params: TBCommonJumpParams): TBYXChoiceQuestionFragment {
            val fragment = TBYXChoiceQuestionFragment()
            val args = Bundle()
            args.putSerializable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mParams?.let {
            mResourceId = it.resourceId
            mResourceCode = it.resourceCode ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    // Used by every later upload and by the result page; it stays empty until this
                    // success arrives.
                    mGuid = it.success.guid
                    // Drives the activity's right-title visibility, so the last-result entry shows
                    // only when the exercise was already practiced.
                    mViewModel.rightTitleStatus.value = it.success.isPracticed
                    setNewInstance(it.success)
                }

                else -> {
                    it.error?.debugToast()
                    LogFactory.i(TAG, "init page fatal error:" + it.error)
                    showError()
                }
            }
        }
        mCommonBusViewModel.let {
            it.exerciseLogs.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is KResult.Success -> {
                        // Does not render here; the converted wrap comes back through the
                        // exercisesDataWrap observer above.
                        mViewModel.transExercisesResponseToWrap(result.data)
                    }

                    else -> {
                        showError()
                    }
                }
            }
            it.uploadExerciseResult.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is KResult.Success -> {
                        handleUploadDataSuccess()
                    }

                    else -> {
                        toast(R.string.bus_save_answer_fail)
                        // 无论是否跳下一题，都需要置为可操作状态
                        setMoveNextViewType(visible = true, type = "submit")
                    }
                }
            }
            // Starts the load chain: exercise logs, then transExercisesResponseToWrap, then
            // exercisesDataWrap.
            it.getExerciseLogs("textbook", mResourceId)
        }
    }

    override fun handleSelectedResult(entity: CommonChoiceOptionEntity, isSkip: Boolean) {
        super.handleSelectedResult(entity, isSkip)
        mCurrentSelectEntity = entity
        // A right option scores 100 and any wrong one scores 0; an option with index 2 is sent as
        // userAnswer "2".
        val score = if (entity.isRightAns) 100 else 0
        val replyId = entity.index.toString()
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = score,
            userAnswer = replyId
        )
    }

    private fun handleUploadDataSuccess() {
        // handleSubmitResult sets moveNextImmediate to true, so a manual submit advances without
        // the feedback step.
        if (moveNextImmediate) {
            moveToNext()
        } else {
            mCurrentSelectEntity?.let {
                // A wrong answer shows the next button and waits for the user; a right one hides
                // it and advances after 2000 ms.
                setMoveNextViewType(visible = !it.isRightAns, type = "next")
                if (it.isRightAns) {
                    // 跳下一题
                    moveToNext(2000L)
                }
            }
        }
    }

    override fun handleSubmitResult() {
        // Resends the last selected option; with no prior selection nothing is uploaded and
        // moveNextImmediate stays unchanged.
        mCurrentSelectEntity?.let {
            handleSelectedResult(it)
            moveNextImmediate = true
        }
    }

    override fun handleFinish() {
        super.handleFinish()
        mParams?.let {
            // Copies the session guid into the shared params and enables feedback before opening
            // the result page.
            it.guid = mGuid
            it.supportFeedback = true
            TBYXChoiceQuestionResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // Hides the right title whenever processing begins or ends, ignoring isBegin.
        mViewModel.rightTitleStatus.value = false
    }
}
