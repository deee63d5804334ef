/*
 * Provides the shared base for choice-word exercise-set screens on top of
 * ExercisesWithIndexFragment, keeping per-question flags (in progress, answered right, skipped,
 * back press taken over) that subclasses read and change through protected hooks. Subclasses fill
 * in the empty hooks (processingStatus, handleFilledResult, finishedAllPractice) and may override
 * showPageIndex and showJump2Next. A back press asks for confirmation only after
 * coverBackPressEvent has been called; otherwise the activity closes at once.
 */
package com.iflytek.library_business.card.sets_of_question.choice_word

import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.card.sequence.word.CommonYXSequenceWordAdapter
import com.iflytek.library_business.databinding.BusFragmentCommonChoiceWordSetsBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.widget.CommonLoadingDialog

abstract class AbsCommonChoiceWordSetsFragment : ExercisesWithIndexFragment<CommonYXSequenceWordEntityWrapper, CommonYXSequenceWordEntity>() {

    private var mBinding: BusFragmentCommonChoiceWordSetsBinding? = null

    //问题内容集合适配器
    private var mAdapter: CommonYXSequenceWordAdapter? = null

    //标记是否正在做题
    private var mIsInProcessing: Boolean = false

    //take over back press event
    private var mTakeOverBackPressEvent: Boolean = false

    //标记当前题目的是否作答正确 true 还是false
    private var mCurrentAnswerStatus: Boolean = false

    //标记是否跳过题目
    protected var isSkipped: Boolean = false

    /**
     * Declared lateinit, so it must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var mDataWrapper: CommonYXSequenceWordEntityWrapper

    /**
     * Built on first access only, so screens that never show loading never create the dialog.
     */
    private val mLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    /**
     * Reports mCurrentAnswerStatus, which starts false until code in this class or a subclass sets
     * it.
     */
    protected fun isAnswerRight() = mCurrentAnswerStatus

    protected open fun showPageIndex() = true

    protected open fun showJump2Next() = false

    /**
     * Sends processingStatus(true) only on the first call; later calls do nothing while
     * mIsInProcessing stays true.
     */
    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    /**
     * The base version only records the skip flag, so an override that skips super leaves
     * isSkipped unchanged.
     */
    protected open fun handleFilledResult(result: String, isSkip: Boolean = false) {
        isSkipped = isSkip
    }

    protected open fun processingStatus(isBegin: Boolean) {

    }

    protected open fun finishedAllPractice() {

    }

    /**
     * Only sets the flag and nothing here clears it, so later back presses go through the quit
     * dialog.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    /**
     * With the flag set, the activity finishes only from the dialog's action; without it, it
     * finishes directly.
     */
    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            DialogUtils.showMDDialog_(requireContext(), com.iflytek.library_business.R.string.bus_popup_quit, com.iflytek.library_business.R.string.common_ok, com.iflytek.library_business.R.string.bus_str_cancel, true, {
                finishCurrentActivity()
            })
        } else {
            finishCurrentActivity()
        }
    }
}
