/*
 * Runs the copy-character practice for a homework topic and uploads each finished character. The
 * process starts with getExerciseLogs at the end of onViewCreated. Its response reaches the
 * exerciseLogs observer, which passes it to the activity-scoped TBCopyCharViewModel. That model
 * emits exercisesDataWrap, which supplies the guid and feeds setNewInstance. Each handwriting
 * result is sent through uploadExerciseLog with that guid, and a successful upload unlocks moving
 * on. When all practice is done, the same params object, now carrying the guid and flags, opens
 * TBCopyCharResultActivity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.ksf.component.toast
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.copychar.AbsCommonCopyCharFragment
import com.iflytek.library_business.card.copychar.StrokeInfoEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast

class TBCopyCharFragment : AbsCommonCopyCharFragment() {
    private var mParams: HwCommonJumpParams? = null

    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mGuid = ""
    private var mHomeworkId = 0

    /**
     * Scoped to the host activity, so this instance is shared with anything else in that activity
     * that uses TBCopyCharViewModel.
     */
    private val mViewModel: TBCopyCharViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If no params were passed, the ids stay 0, the code stays "", and finishedAllPractice
        // does not open the result page.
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

        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                // The guid is stored in the params too, so the result page can query the same
                // practice record.
                mGuid = it.success.guid
                mParams?.guid = it.success.guid

                mViewModel.rightTitleStatus.value = it.success.isPracticed

                setNewInstance(it.success)
            } else {
                it.error?.debugToast()

                showError()
            }
        }

        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success<*>) {
                // This cast assumes every successful result here carries a BusExerciseLogResponse.
                mViewModel.transExercisesResponseToWrap(it.data as BusExerciseLogResponse)
            } else {
                showError()
            }
        }

        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success<*>) {
                // Only a successful upload enables moving to the next character; a failure shows a
                // network toast and leaves it disabled.
                setMoveNextViewStatus(true)
            } else {
                toast(R.string.common_str_check_net)
            }
        }

        // This runs after all observers are registered, so the response is handled by the
        // exerciseLogs observer above.
        mCommonBusViewModel.getExerciseLogs(
            type = "homework",
            topicId = mTopicId
        )
    }

    override fun handleFinishedResult(infoEntity: StrokeInfoEntity) {
        // The whole stroke entity is sent as JSON in userAnswer, and the current character goes in
        // as content.
        val handWriteJson = Gson().toJson(infoEntity)
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            0,
            content = mCurrentData.char,
            userAnswer = handWriteJson,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun finishedAllPractice() {
        // The flags are set on the shared params object before it is passed, so the result page
        // shows feedback and the right title.
        mParams?.let {
            it.supportFeedback = true
            it.showRightTitle = true
            TBCopyCharResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

    override fun processingStatus(isBegin: Boolean) {
        // isBegin is ignored, so both the start and the end of processing clear the right title
        // status.
        mViewModel.rightTitleStatus.value = false
    }

    companion object{
        private const val PARAMS = "params"

        /**
         * The params are stored under PARAMS and read back in onCreate.
         */
        fun newInstance(params: HwCommonJumpParams): TBCopyCharFragment{
            val fragment = TBCopyCharFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle

            return fragment
        }
    }
}
