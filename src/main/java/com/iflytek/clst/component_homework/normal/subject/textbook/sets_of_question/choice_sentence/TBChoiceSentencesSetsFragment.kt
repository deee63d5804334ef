/*
 * Runs a textbook sentence-choice question set inside homework. It reads the jump parameters from
 * its arguments and asks the shared bus view model for the exercise logs of the topic. A
 * successful response goes to the activity-scoped view model, whose wrapped result either fills
 * the page or shows the error view. When the answers are filled in, it scores each question and
 * uploads the log under the guid taken from the loaded data. On finish it opens the result screen
 * with the updated parameters and closes its own activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.fragment.app.activityViewModels

import com.google.gson.Gson
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.card.UploadResultDataV2
import com.iflytek.library_business.card.sets_of_question.choice_sentence.AbsCommonChoiceSentencesSetsFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

/**
 * 教材 选择语句套题
 */
class TBChoiceSentencesSetsFragment : AbsCommonChoiceSentencesSetsFragment() {

    private var mResourceCode = ""
    private var mTopicId = 0
    private var mResourceId = 0
    private var mHomeworkId = 0
    private var mGuid = ""
    private var mParams: HwCommonJumpParams? = null

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * LiveData.
     */
    private val mViewModel by activityViewModels<TBChoiceSentencesSetsViewModel>()

    companion object {
        private const val TAG = "TBChoiceQuestionFragment"

        private const val PARAMS = "params"

        // Parameters travel in the arguments bundle so they survive re-creation; onCreate reads
        // them back under the same key.
        fun newInstance(params: HwCommonJumpParams): TBChoiceSentencesSetsFragment {
            return TBChoiceSentencesSetsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the ids at 0 and the code empty instead of failing.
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

        // Each emission carries either success data or an error. The guid is stored both here and
        // in the params so the upload and the result page use the same session.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            it.success?.let { data ->
                mGuid = data.guid
                mParams?.guid = mGuid
                mViewModel.rightTitleStatus.value = data.isPracticed
                setNewInstance(data)
            } ?: run {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // Logs are converted by the page view model into the wrapper observed above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) { kResult ->
            if (kResult is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(kResult.data)
            } else {
                showError()
            }
        }

        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }

        // Starts the load; the reply arrives through the exerciseLogs observer above.
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)
    }

    override fun handleFilledResult(
        entities: SparseArray<CommonChoiceOptionEntity>,
        isSkip: Boolean
    ) {
        super.handleFilledResult(entities, isSkip)
        val resultList = mutableListOf<UploadResultDataV2>()
        var score = 0
        // A right answer scores 100 and a wrong one 0. The sparse array key is sent as the
        // question id and the chosen option index as the answer.
        for (index in 0 until entities.size()) {
            val key = entities.keyAt(index)
            val choiceOptionEntity = entities.valueAt(index)
            val singleScore = if (choiceOptionEntity.isRightAns) 100 else 0
            val subItem = UploadResultDataV2(score = singleScore, objAnswer = choiceOptionEntity.index.toString(), questionId = key)
            resultList.add(subItem)
            score += singleScore
        }

        val resultJson = Gson().toJson(resultList)

        // The score is averaged by integer division: with 3 questions and 2 right, 200 / 3 gives
        // 66. An empty array would divide by zero, so at least one entity is required.
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            mCurrentData.id,
            mGuid,
            score / entities.size(),
            if (isSkipped) 1 else 0,
            content = resultJson,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // 结果页支持反馈并显示右侧标题
        mParams?.supportFeedback = true
        // The guid is copied again so the result page can fetch the preview for this session.
        mParams?.guid = mGuid
        mParams?.showRightTitle = true
        mParams?.let {
            TBChoiceSentencesSetsResultActivity.startActivity(requireActivity() as Activity, it)
        }
        // The question screen closes after the result page starts, so going back does not return
        // to the finished set.
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // Any change of processing state hides the right title, whatever isBegin is.
        mViewModel.rightTitleStatus.value = false
    }
}
