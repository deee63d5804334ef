/*
 * Runs one textbook choice exercise and reports each answer through a shared bus view model. When
 * the view is created, it asks for the topic's exercise logs. A successful log result goes to the
 * activity-scoped view model for conversion, and the converted wrap then fills the page and
 * supplies the guid. Picking an option uploads a log scored 100 or 0. The outcome of that upload
 * decides whether the page moves on at once, moves on after a delay, or waits on a next button.
 * Finishing hands the updated params to the result activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.choice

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

/**
 * 教材选择题页面
 *
 * @property mCurrentSelectEntity CommonChoiceOptionEntity?
 * @property mViewModel Lazy<TBChoiceQuestionViewModel>
 * @property mResourceId Int
 * @property mTopicId Int
 * @property mHomeworkId Int
 * @property mResourceCode String
 * @property mGuid String
 * @property mParams HwCommonJumpParams?
 */
internal class TBChoiceQuestionFragment : AbsCommonChoiceQuestionFragment() {
    /**
     * Holds the last option passed to handleSelectedResult. The upload-success handler and manual
     * submit read it, and it stays null until the first selection.
     */
    private var mCurrentSelectEntity: CommonChoiceOptionEntity? = null
    /**
     * Scoped to the hosting activity, so this instance is shared with anything else that gets it
     * from that activity.
     */
    private val mViewModel by activityViewModels<TBChoiceQuestionViewModel>()

    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""

    private var mTopicId = 0
    private var mHomeworkId = 0

    /**
     * Filled from the loaded exercise data. It is sent with each upload and passed on to the
     * result page.
     */
    private var mGuid = ""

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"

        private const val PARAMS = "params"

        fun newInstance(params: HwCommonJumpParams): TBChoiceQuestionFragment {
            return TBChoiceQuestionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or params are missing, the ids stay 0 and the code stays "", and these
        // values are sent unchanged.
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

        mViewModel.getExercisesDataWrap().observe(viewLifecycleOwner) {
            val data = it.success
            if (data != null) {
                mGuid = data.guid
                // Writing the guid back into the params lets handleFinish hand it to the result
                // activity.
                mParams?.guid = mGuid
                // 按钮状态
                mViewModel.rightTitleStatus.value = data.isPracticed
                setNewInstance(data)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:" + it.error)
                showError()
            }
        }

        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                // The log response is converted by the view model and comes back through the
                // getExercisesDataWrap observer above.
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }

        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                handleUploadDataSuccess()
            } else {
                R.string.bus_save_answer_fail.toast()
                // After a failed save, the submit button is shown again so the user can retry.
                setMoveNextViewType(true, "submit")
            }
        }

        // Starts the load that feeds the observers above.
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)
    }

    /**
     * 提交
     *
     * @param entity CommonChoiceOptionEntity
     * @param isSkip Boolean 是否跳题
     */
    override fun handleSelectedResult(entity: CommonChoiceOptionEntity, isSkip: Boolean) {
        super.handleSelectedResult(entity, isSkip)
        this.mCurrentSelectEntity = entity

        // 是否正确
        val correctRate = if (entity.isRightAns) {
            100
        } else {
            0
        }

        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = this.getMCurrentData().id,
            guid = this.mGuid,
            score = correctRate,
            isSkip = if (this.moveNextImmediate) 1 else 0,
            topicId = mTopicId,
            homeworkId = mHomeworkId,
            answer = entity.index.toString()
        )
    }

    // 保存数据或切换下一题结果
    private fun handleUploadDataSuccess() {
        // 答错情况使用默认提交按钮
        if (this.moveNextImmediate) {
            // After a manual submit, the page moves on as soon as the save succeeds.
            moveToNext()
        } else {
            mCurrentSelectEntity?.let {
                if (it.isRightAns) {
                    setMoveNextViewType(false, "next")
                    // After a correct answer, the button is hidden and the page moves on after
                    // 2000 ms.
                    moveToNext(2000L)
                } else {
                    // After a wrong answer, a next button is shown and the page waits for the
                    // user.
                    setMoveNextViewType(true, "next")
                }

            }
        }
    }

    // 手动提交
    override fun handleSubmitResult() {
        // Re-sends the stored selection with the base class's default skip value. Nothing happens
        // if no option has been picked yet.
        mCurrentSelectEntity?.let {
            handleSelectedResult(it)
            // This is set after handleSelectedResult returns, so the upload it just sent carried
            // the earlier value.
            this.moveNextImmediate = true
        }
    }

    override fun handleFinish() {
        super.handleFinish()
        // Marks the result page to show feedback and its right title, using the guid loaded here.
        mParams?.let {
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            TBChoiceQuestionResultActivity.startActivity(requireActivity(), it)
        }
        // The current activity is finished even when the params are null.
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // Any processing status, whether begin or end, clears rightTitleStatus.
        this.mViewModel.rightTitleStatus.value = false
    }
}
