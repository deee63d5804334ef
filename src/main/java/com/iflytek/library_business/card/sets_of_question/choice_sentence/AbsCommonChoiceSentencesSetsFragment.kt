/*
 * Runs a paged choice exercise in which each page holds several sentence questions, and every
 * question needs one chosen option before the page can be submitted. A ViewPager2 with swiping
 * disabled shows the pages, and the adapter's selection callback stores the chosen option under
 * its question id. Submitting checks that every question has an answer, grades them all together,
 * plays feedback and passes the options to the subclass hook handleFilledResult. Subclasses load
 * data through setNewInstance once the view exists, then call showHandledResult to reveal the
 * buttons or move on. Each page change resets the per-page state through afterIndexChange.
 */
package com.iflytek.library_business.card.sets_of_question.choice_sentence

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.util.keyIterator
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonChoiceWordSetsBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

abstract class AbsCommonChoiceSentencesSetsFragment:
    ExercisesWithIndexFragment<CommonChoiceSentencesSetsEntityWrapper, CommonChoiceSentencesSetsEntity>() {


    private lateinit var mBinding: BusFragmentCommonChoiceWordSetsBinding
    /**
     * Flips only on the first option choice, so processingStatus(true) fires once for the
     * fragment's lifetime.
     */
    private var mIsInProcessing = false
    /**
     * Copy of the graded result for the current page. It decides which buttons showHandledResult
     * reveals and is reset on every page change.
     */
    private var mCurrentAnswerStatus = false
    private var mCurrentResult = false
    private var mTakeOverBackPressEvent = false
    override lateinit var mDataWrapper: CommonChoiceSentencesSetsEntityWrapper

    protected var isSkipped = false


    private val mAdapter by lazy { CommonChoiceSentencesPageAdapter() }


    /**
     * Holds one chosen option per question id. Choosing again for the same question overwrites the
     * earlier entry, so the size counts answered questions.
     */
    private val mOptions = SparseArray<CommonChoiceOptionEntity>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        val viewBinding = BusFragmentCommonChoiceWordSetsBinding.inflate(inflater, container, false)

        // The processing notification comes before the option is stored, so it fires on the very
        // first choice.
        mAdapter.optionChoiceListener = { _, entity ->
            checkIfInProcessing()
            mOptions.put(entity.questionId, entity)
        }

        with(viewBinding.contentRv) {
            adapter = mAdapter
            // Swiping is off, so pages change only through moveToNext and handleChange and the
            // user cannot leave a page without submitting.
            isUserInputEnabled = false
            setPageTransformer(MarginPageTransformer(1))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the base-class index in step with the pager, which in turn drives
                    // afterIndexChange.
                    indexChangeTo(position)
                }
            })
        }

        viewBinding.nextBtn.setOnClickListener(ClickProxy({
            moveToNext()
        }))

        viewBinding.rightAnsBtn.setOnClickListener {
            showRightAnswerBanner()
        }

        viewBinding.submitBtn.setOnClickListener(ClickProxy({
            // The 2000 ms interval blocks a second submit while the first result and its sound are
            // still being handled.
            submitCurrentAnswer()
        }, interval = 2000L))
        viewBinding.tvPageIndex.visibility = if (showPageIndex()) View.VISIBLE else View.GONE
        viewBinding.tvJump.visibility = if (showJump2Next()) View.VISIBLE else View.GONE
        viewBinding.tvJump.setOnClickListener(ClickProxy({
            // Skipping passes an empty array with isSkip set. This avoids both the completeness
            // check and grading.
            handleFilledResult(SparseArray(), true)
        }))
        mBinding = viewBinding
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to the view lifecycle and stays enabled, so every back press goes
        // through backPressAction while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            })
    }

    protected open fun showPageIndex(): Boolean {
        return true
    }

    protected open fun showJump2Next(): Boolean {
        return false
    }

    protected fun showHandledResult(showNext: Boolean = true, showResult: Boolean = true) {
        mOptions.clear()
        if (showNext) {
            // Next appears only after a wrong answer; a correct answer advances on its own further
            // down.
            if (!mCurrentAnswerStatus) {
                mBinding.nextBtn.visibility = View.VISIBLE
            }
            mBinding.submitBtn.visibility = View.GONE
        }
        if (showResult) {
            if (!mCurrentAnswerStatus) {
                mBinding.rightAnsBtn.visibility = View.VISIBLE
            }
            if (mCurrentAnswerStatus) {
                // A correct answer advances automatically, with 2000 passed as the argument.
                moveToNext(2000)
            }
        } else {
            // When the result is not shown, the page advances at once whether the answer was right
            // or wrong.
            moveToNext()
        }
    }

    private fun showRightAnswerBanner() {
        mBinding.rightAnswerBanner.let {
            if (it.root.visibility == View.VISIBLE) {
                it.root.visibility = View.GONE
            } else {
                it.root.visibility = View.VISIBLE
                // Gathers the correct option flags of every question in question order. For
                // example, two questions whose correct flags are A and C produce the text "[A,
                // C]".
                val correctAns = mCurrentData.questions.map { question ->
                    question.answers.filter { option ->
                        option.correct
                    }.map { answer ->
                        answer.flag
                    }
                }.flatten()
                // If no question has a correct option, the banner keeps whatever text it already
                // had.
                if (correctAns.isNotEmpty()) {
                    it.correctText.text = correctAns.toString()
                }
            }
        }
    }

    override fun handleFinish() {
        processingStatus(false)
        finishedAllPractice()
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.contentRv.setCurrentItem(pos, hasAnim)
    }

    override fun beforeIndexChange(index: Int) {
    }

    override fun afterIndexChange(from: Int, index: Int) {
        mCurrentResult = false
        mCurrentAnswerStatus = false
        // Shows a one-based position, so index 0 of 5 pages reads "1/5".
        mBinding.tvPageIndex.text = "${mCurrentIndex + 1}/${mDataList.size}"
        mBinding.nextBtn.visibility = View.GONE
        mBinding.rightAnsBtn.visibility = View.GONE
        mBinding.submitBtn.visibility = View.VISIBLE
        mBinding.rightAnswerBanner.root.visibility = View.GONE
    }

    protected open fun handleFilledResult(
        entities: SparseArray<CommonChoiceOptionEntity>,
        isSkip: Boolean = false
    ) {
        // Only records the skip flag. Overrides should call super so subclasses can read
        // isSkipped.
        isSkipped = isSkip
    }


    protected open fun finishedAllPractice() {}

    protected open fun processingStatus(isBegin: Boolean) {}


    private fun submitCurrentAnswer() {
        // The number of distinct answered question ids must equal the number of questions;
        // otherwise a toast is shown and nothing is graded.
        if (mOptions.size() != mCurrentData.questions.size) {
            toast(R.string.bus_please_enter_ur_answer)
            return
        }
        checkAnswer()
        handleFilledResult(mOptions)
    }


    private fun checkAnswer() {
        // A page counts as correct only if every chosen option is right. The first wrong option
        // sets the result to false and stops the loop.
        for (key in mOptions.keyIterator()) {
            if (mOptions[key].isRightAns) {
                mCurrentResult = true
            } else {
                mCurrentResult = false
                break
            }
        }
        mCurrentData.answerRight = mCurrentResult
        mCurrentAnswerStatus = mCurrentResult
        // The adapter receives the entity after answerRight has been set on it.
        mAdapter.checkAnswer(mCurrentData)
        playSound()
    }


    protected fun isCurrentQuestionCorrect() = mCurrentResult


    protected fun playSound() {
        if (mCurrentResult) {
            FeedbackSoundPlayer.defaultSelectRightSound()
        } else {
            FeedbackSoundPlayer.defaultSelectWrongSound()
        }
    }

    protected fun setNewInstance(data: CommonChoiceSentencesSetsEntityWrapper) {
        mDataWrapper = data
        mDataList.addAll(data.entity)
        mAdapter.setNewInstance(mDataList)
        // Subtracts one from the wrapper's index, so a currentIndex of 3 opens the third page.
        // This uses mBinding, so it must run after onCreateView.
        moveToPosition(data.currentIndex - 1, false)
        showContent(mBinding.root)
    }


    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    protected val isAnswerRight: Boolean
        get() = mCurrentAnswerStatus

    protected open fun coverBackPressEvent() {
        this.mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        // Asks for confirmation only after coverBackPressEvent has been called; confirming
        // finishes the activity.
        if (mTakeOverBackPressEvent) {
            DialogUtils.showMDDialog_(
                requireContext(),
                R.string.bus_popup_quit,
                R.string.common_ok,
                R.string.bus_str_cancel,
                true,
                {
                    finishCurrentActivity()
                }
            )
        } else {
            finishCurrentActivity()
        }
    }

}
