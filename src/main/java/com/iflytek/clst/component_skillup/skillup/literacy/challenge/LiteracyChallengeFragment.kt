/*
 * Runs the literacy character-choice challenge on top of the shared base fragment. It reads its
 * params from the arguments and waits for challengeDataWrap from the activity-scoped
 * LiteracyViewModel, then hands the loaded data to the base class. Each answer is uploaded as a
 * "cnword" exercise log, and each upload result moves to the next card. On finish, it opens the
 * result screen with the guid and feedback enabled.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.challenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.AnswerBean
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.character_choice.AbsCommonCharacterChoiceChallengeFragment

class LiteracyChallengeFragment : AbsCommonCharacterChoiceChallengeFragment() {

    companion object {
        private const val PARAMS = "params"

        /**
         * onCreate reads the params back from this key; a fragment built without them keeps
         * resourceId 0 and an empty resource code.
         */
        fun newInstance(params: CommonJumpParams): LiteracyChallengeFragment {
            val fragment = LiteracyChallengeFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0

    /**
     * Filled from the loaded challenge data; both the upload logs and the result screen use it, so
     * logs sent before loading would carry an empty guid.
     */
    private var mGuid = ""
    private var mResourceCode = ""

    private val mViewModel: LiteracyViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()

        mViewModel.challengeDataWrap.observe(viewLifecycleOwner) {
            // The guid is stored before setNewInstance so that answers to the first card already
            // carry it; a null success shows the error view.
            it.success?.also { challengeData ->
                mGuid = challengeData.guid
                setNewInstance(challengeData)
            } ?: showError()
        }

        // The emitted value is not inspected, so the challenge advances after every upload result.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            moveToNext()
        }

    }

    override fun beforeIndexChange(index: Int) {
        super.beforeIndexChange(index)
        // Hides the activity's right title whenever the question index changes.
        mViewModel.rightTitleStatus.value = false
    }

    override fun handleFinish() {
        super.handleFinish()
        // Without params nothing is launched and the activity is left open.
        mParams?.also {
            it.guid = mGuid
            it.supportFeedback = true
            LiteracyChallengeResultActivity.startActivity(requireActivity(), it)
            ActivityStack.finishCurrent()
        }
    }

    override fun handleResult(
        entity: CommonCharacterChoiceCardEntity,
        answer: AnswerBean?,
        isSkip: Int
    ) {
        // A correct answer scores 100, while a wrong or missing one scores 0; a null answer sends
        // the string "null" as userAnswer, since calling toString on a null Int? yields "null".
        mCommonBusViewModel.uploadExerciseLog(
            module = "cnword",
            resourceId = mResourceId,
            exerciseId = entity.id,
            guid = mGuid,
            score = if (answer?.correct == true) 100 else 0,
            isSkip = isSkip,
            userAnswer = answer?.index.toString()
        )
    }


}
