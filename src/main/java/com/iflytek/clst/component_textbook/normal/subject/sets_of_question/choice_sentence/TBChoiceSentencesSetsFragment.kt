/*
 * Runs a textbook choice-sentence exercise set for one resource and uploads the answers. onCreate
 * reads the jump params, and onViewCreated registers observers before it requests the exercise
 * logs. Those logs go through the view model's transExercisesResponseToWrap into
 * exercisesDataWrap, which stores the guid and fills the page. On submission, each answer is
 * scored and serialized to JSON, then uploaded together with that guid. finishing opens the result
 * activity with the same params and closes this screen, so the guid must already be loaded before
 * upload or finish.
 */
package com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.card.UploadResultDataV2
import com.iflytek.library_business.card.sets_of_question.choice_sentence.AbsCommonChoiceSentencesSetsFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

/**
 * 选择题题型
 **/
internal class TBChoiceSentencesSetsFragment : AbsCommonChoiceSentencesSetsFragment() {

    private val mViewModel by activityViewModels<TBChoiceSentencesSetsViewModel>()

    private var mParams: TBCommonJumpParams? = null
    private var mResourceId: Int = 0
    /**
     * Empty until exercisesDataWrap delivers data; the upload and the result screen both use it.
     */
    private var mGuid: String = ""
    private var mResourceCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance; if they are missing or of the wrong type, mParams
        // stays null and the resource id falls back to 0.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // A success wrap loads the page; a wrap without success shows the error state, whether or
        // not it carries an error message.
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) { wrap ->
            wrap.success?.also {
                mGuid = it.guid
                mViewModel.rightTitleStatus.value = it.isPracticed
                setNewInstance(it)
            } ?: run {
                wrap.error?.also {
                    debugToast(it)
                }
                LogFactory.i(TAG, "init page fatal error:${wrap.error}")
                showError()
            }
        }

        // A successful log result is not used directly: the view model converts it and re-emits it
        // through exercisesDataWrap above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) { result ->
            if (result is KResult.Success) {
                mViewModel.transExercisesResponseToWrap(result.data)
            } else {
                showError()
            }
        }

        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            showHandledResult()
        }


        // This comes after all the observers are registered, so its result reaches them.
        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }

    /**
     * The keys of entities are question order numbers, and they are uploaded as questionId.
     */
    override fun handleFilledResult(entities: SparseArray<CommonChoiceOptionEntity>, isSkip: Boolean) {
        super.handleFilledResult(entities, isSkip)
        val list = arrayListOf<UploadResultDataV2>()
        var totalScore = 0
        for (i in 0 until entities.size()) {
            val orderNum = entities.keyAt(i)
            val entity = entities.valueAt(i)
            // Each question is scored all or nothing, 100 or 0.
            val score = if (entity.isRightAns) 100 else 0
            val result = UploadResultDataV2(
                score = score,
                questionId = orderNum,
                objAnswer = entity.index.toString()
            )
            totalScore += score
            list.add(result)
        }
        val result = Gson().toJson(list)

        // The score is an integer average: with three answers and two right, 200 / 3 gives 66.
        mCommonBusViewModel.uploadExerciseLog(
                module = "textbook",
                resourceId = mResourceId,
                exerciseId = mCurrentData.id,
                guid = mGuid,
                score = totalScore / entities.size(),
                isSkip = if (isSkipped) 1 else 0,
                content = result
        )

    }

    override fun processingStatus(isBegin: Boolean) {
        //即刻作答不需要处理状态
        mViewModel.rightTitleStatus.value = false
    }

    override fun handleFinish() {
        super.handleFinish()
        // The jump params are changed in place and passed on to the result screen; if they are
        // null, no result screen opens, but this activity still finishes.
        mParams?.apply {
            guid = mGuid
            supportFeedback = true
            TBChoiceSentencesSetsResultActivity.startActivity(requireActivity(), this)
        }
        finishCurrentActivity()
    }

    companion object {
        /**
         * The same key is used by newInstance to write the argument and by onCreate to read it.
         */
        private const val PARAMS = "params"
        private const val TAG = "TBChoiceQuestionFragment"
        fun newInstance(params: TBCommonJumpParams): TBChoiceSentencesSetsFragment {
            val fragment = TBChoiceSentencesSetsFragment()
            val args = Bundle()
            args.putSerializable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }
    }
}
