/*
 * Runs the textbook reading comprehension exercise on top of the shared reading comprehension base
 * fragment. On view creation it asks the common view model for exercise logs of the resource; a
 * successful result is converted by the shared view model into exercisesDataWrap, whose success
 * feeds the questions into the base fragment. Each answered question is uploaded as a JSON list of
 * per-item results, and a successful upload decides how the page advances. When all questions end,
 * it opens the result page with the current guid and closes the host activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.reading_comprehension

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.UploadResultData
import com.iflytek.library_business.card.reading_comprehension.AbsCommonReadingComprehensionFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

class TBReadingComprehensionFragment : AbsCommonReadingComprehensionFragment() {

    /**
     * Same instance as the host activity's, which is how the "last grade" title visibility is
     * shared.
     */
    private val mViewModel: TBReadingComprehensionViewModel by activityViewModels()
    private var mParams: TBCommonJumpParams? = null
    private var mGuid: String = ""
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null here leaves resourceId at 0 and resourceCode empty, and handleFinish then opens
        // no result page.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays until exercisesDataWrap delivers either questions or an error.
        showLoading()
        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    // Kept for every later upload and handed to the result page in handleFinish.
                    mGuid = it.success.guid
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
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                handleUploadDataSuccess()
            }
        }
        // Starts the chain: exerciseLogs, then transExercisesResponseToWrap, then
        // exercisesDataWrap, which both observers above must already be watching.
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }

    override fun handleSelectedResult(
        entities: SparseArray<CommonChoiceOptionEntity>,
        isSkip: Boolean
    ) {
        super.handleSelectedResult(entities, isSkip)
        val anonResult = isCurrentQuestionCorrect()
        // The overall score is all or nothing, while each item below gets its own 100 or 0; with
        // two items, one right and one wrong, the items carry 100 and 0 and the overall score
        // follows isCurrentQuestionCorrect.
        var score = if (anonResult) 100 else 0
        val resultData = mutableListOf<UploadResultData>()
        // Keys are question ids and values are the chosen options; the option index is sent as a
        // string answer.
        for (index in 0 until entities.size()) {
            val key = entities.keyAt(index)
            val simpleEntity = entities.valueAt(index)
            resultData.add(
                UploadResultData(
                    score = if (simpleEntity.isRightAns) 100 else 0,
                    questionid = key,
                    answer = simpleEntity.index.toString()
                )
            )
        }
        val gson = Gson()
        val resultGson = gson.toJson(resultData)
        mCommonBusViewModel.uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = score,
            isSkip = if (isSkipped) 1 else 0,
            userAnswer = resultGson
        )
    }

    private fun handleUploadDataSuccess() {
        // Skipped questions advance at once, correct ones after a 2000 ms pause, and wrong ones go
        // through showNextItem.
        if (isSkipped) {
            moveToNext()
        } else if (isCurrentQuestionCorrect()) {
            moveToNext(2000L)
        } else {
            showNextItem()
        }
    }


    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBChoiceQuestionFragment"

        fun newInstance(params: TBCommonJumpParams): TBReadingComprehensionFragment {
            val fragment = TBReadingComprehensionFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun handleFinish() {
        super.handleFinish()
        // 跳转到批改界面
        mParams?.let {
            // Writes the guid into the params so the result page shows this session's answers with
            // feedback on.
            it.guid = mGuid
            it.supportFeedback = true
            TBReadingComprehensionResultActivity.startActivity(requireActivity(), it)
        }
        // 关闭activity
        finishCurrentActivity()
    }
    /**
     * Hides the right title at both the start and end of processing, since isBegin is ignored.
     */
    override fun processingStatus(isBegin: Boolean) {
        mViewModel.rightTitleStatus.value = false
    }
}
