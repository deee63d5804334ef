/*
 * Shows a textbook reading-comprehension exercise in homework and uploads each answer as it is
 * given. Launch parameters come from the arguments bundle in onCreate. onViewCreated registers
 * observers and then requests the exercise log, which the activity-scoped TextbookViewModel
 * converts into question data for the base fragment. Each upload carries the log's guid, a
 * successful upload decides how to advance, and finishing opens the result screen with the same
 * parameters.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.comprehension

import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.fragment.app.activityViewModels

import com.google.gson.Gson
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.library_business.card.UploadResultData
import com.iflytek.library_business.card.reading_comprehension.AbsCommonReadingComprehensionFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

class TBReadingComprehensionFragment : AbsCommonReadingComprehensionFragment() {
    companion object {
        private const val PARAMS = "params"
        /**
         * Parameters travel as a Parcelable in the arguments bundle, so they are restored with the
         * fragment instead of being passed to a constructor.
         */
        fun newInstance(params: HwCommonJumpParams): TBReadingComprehensionFragment {
            return TBReadingComprehensionFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(PARAMS, params)
                arguments = bundle
            }
        }
    }

    /*
        另外的界面需要跳转至此
        传参至此
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mGuid = ""

    /**
     * Scoped to the host activity, so the converted data is shared with that activity's other
     * fragments.
     */
    private val mViewModel: TextbookViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        // Missing arguments fall back to 0 and an empty code instead of failing.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()
        coverBackPressEvent()

        mViewModel.getRcExercisesDataWrap().observe(viewLifecycleOwner) { data ->
            val success = data.success
            if (success != null) {
                mGuid = success.guid
                // The guid is also written into the params, so the result screen started in
                // handleFinish receives it.
                mParams?.guid = mGuid
                setNewInstance(success)
            } else {
                data.error?.debugToast()
                showError()
            }
        }
        getMCommonBusViewModel().exerciseLogs.observe(viewLifecycleOwner) { result ->
            when (result) {
                is KResult.Success -> {
                    mViewModel.transRCExercisesResponseToWrap(result.data)
                }

                else -> {
                    showError()
                }
            }
        }
        getMCommonBusViewModel().getUploadExerciseResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is KResult.Success -> {
                    handleUploadDataSuccess()
                }

                else -> {}
            }
        }
        // Requested last, so all three observers are in place before results arrive.
        getMCommonBusViewModel().getExerciseLogs("homework", topicId = mTopicId)
    }

    override fun handleSelectedResult(
        entities: SparseArray<CommonChoiceOptionEntity>,
        isSkip: Boolean
    ) {
        super.handleSelectedResult(entities, isSkip)
        // The question score is all or nothing, while each option below gets its own 100 or 0 from
        // isRightAns.
        val score = if (isCurrentQuestionCorrect()) 100 else 0
        val list = arrayListOf<UploadResultData>()
        // Each selected option becomes one entry, with its SparseArray key as tag_id and its index
        // as the result text. The list is sent as a JSON array string.
        for (i in 0 until entities.size()) {
            val tagId = entities.keyAt(i)
            val entity = entities.valueAt(i)
            list.add(
                UploadResultData(
                    score = if (entity.isRightAns) 100 else 0,
                    tag_id = tagId,
                    result = entity.index.toString()
                )
            )
        }
        val result = Gson().toJson(list)
        // mGuid stays empty until the data observer has received a success.
        getMCommonBusViewModel().uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = getMCurrentData().id,
            guid = mGuid,
            score = score,
            isSkip = if (isSkipped) 1 else 0,
            answer = result,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    private fun handleUploadDataSuccess() {
        // Skipped questions advance at once, correct ones call moveToNext with 2000, and wrong
        // ones call showNextItem. A failed upload reaches none of these, so nothing advances.
        if (isSkipped) {
            moveToNext()
        } else if (isCurrentQuestionCorrect()) {
            moveToNext(2000)
        } else {
            showNextItem()
        }
    }

    override fun handleFinish() {
        super.handleFinish()
        // With no params, no result screen starts, but the current activity still finishes.
        mParams?.apply {
            supportFeedback = true
            showRightTitle = true
            TBReadingComprehensionResultActivity.startActivity(requireActivity(), this)
        }
        finishCurrentActivity()
    }
}
