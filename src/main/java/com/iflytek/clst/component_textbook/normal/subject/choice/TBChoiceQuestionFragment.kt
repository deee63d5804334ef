/*
 * Runs one textbook choice-question exercise. When the view is created it shows loading and asks
 * the shared business view model for earlier exercise logs under "textbook". The activity-scoped
 * view model turns those logs into a content wrap, and that wrap fills the question page. Each
 * chosen answer is uploaded as a log scored 100 or 0. The upload result then decides whether to
 * advance, show a next button or offer submit again. On finish it passes the guid to the result
 * activity and closes its own activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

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
 * @describe: 练习题背提交保存数据
 */
internal class TBChoiceQuestionFragment : AbsCommonChoiceQuestionFragment() {

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"
        private const val PARAMS = "params"

        /**
         * Params travel as a Serializable under PARAMS and are read back in onCreate, so build the
         * fragment through this function rather than the bare constructor.
         */
        fun newInstance(params: TBCommonJumpParams): TBChoiceQuestionFragment {
            val fragment = TBChoiceQuestionFragment()
            val args = Bundle()
            args.putSerializable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }
    }

    private var mCurrentSelectEntity: CommonChoiceOptionEntity? = null

    private var mParams: TBCommonJumpParams? = null

    private var mResourceId = 0
    private var mGuid: String = ""
    private var mResourceCode: String = ""

    /**
     * Scoped to the host activity, so the exercise data and the right-title status are shared with
     * it rather than owned by this fragment.
     */
    private val mViewModel: TBChoiceQuestionViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or of another type, mParams stays null and the resource id
        // and code fall back to 0 and an empty string.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()

        coverBackPressEvent()
        initObserve()

        // The request is sent only after the observers are attached, and its result enters the
        // chain that starts at exerciseLogs below.
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)

    }

    private fun initObserve() {
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    val contentWrap = it.success!!
                    // Every uploaded answer is tagged with this guid, and handleFinish later hands
                    // it on so the result page can fetch its preview.
                    mGuid = contentWrap.guid
                    mViewModel.rightTitleStatus.value = contentWrap.isPracticed

                    setNewInstance(contentWrap)

                }
                else -> {
                    it.error?.debugToast()
                    LogFactory.i(TAG, "init page fatal error:${it.error}")
                    showError()
                }
            }
        }


        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                // On success the logs are converted, and the converted data comes back through the
                // exercisesDataWrap observer above to build the page.
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }

        mCommonBusViewModel.getUploadExerciseResult().observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> handleUploadDataSuccess()
                else -> {
                    R.string.bus_save_answer_fail.toast()
                    // After a failed save the submit button is shown again, and handleSubmitResult
                    // resends the last chosen option.
                    setMoveNextViewType(visible = true, type = "submit")
                }
            }
        }
    }

    override fun handleSelectedResult(entity: CommonChoiceOptionEntity, isSkip: Boolean) {
        super.handleSelectedResult(entity, isSkip)

        mCurrentSelectEntity = entity

        // 添加正确答案信息记录
        val answerStatus = if (entity.isRightAns) 100 else 0
        // For example, a right answer at option index 2 uploads score 100 and userAnswer "2",
        // while a wrong one uploads score 0.
        mCommonBusViewModel.uploadExerciseLog(
            "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = answerStatus,
            isSkip = if (isSkip) 1 else 0,
            userAnswer = entity.index.toString()
        )
    }

    // region 上报执行的结果状态

    private fun handleUploadDataSuccess() {

        // If moveNextImmediate is set, the page advances without showing the right/wrong feedback.
        if (moveNextImmediate) {
            moveToNext()
        } else {
            mCurrentSelectEntity?.let {
                // A wrong answer shows the next button and waits for the user. A right answer
                // hides it and advances by itself after 2000 ms.
                setMoveNextViewType(!it.isRightAns, type = "next")
                if (it.isRightAns) {
                    moveToNext(2000)
                }
            }
        }
    }

    // endregion

    override fun handleSubmitResult() {
        // Does nothing until an option has been chosen.
        mCurrentSelectEntity?.let {
            handleSelectedResult(it)
            moveNextImmediate = true
        }
    }

    override fun handleFinish() {
        super.handleFinish()
        // Adds the guid and the feedback flag to the shared params before starting the result
        // page. If params are null, no result page opens, but the activity is still finished.
        mParams?.apply {
            guid = mGuid
            supportFeedback = true
            val activity = requireActivity()
            TBChoiceQuestionResultActivity.startActivity(activity, this)
        }
        finishCurrentActivity()

    }

    override fun processingStatus(isBegin: Boolean) {
        // Whether the status marks a start or an end, the right-title status is always cleared.
        mViewModel.rightTitleStatus.value = false
    }


}
