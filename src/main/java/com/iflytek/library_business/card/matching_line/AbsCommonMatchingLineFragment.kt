/*
 * Runs a paged matching-line exercise: a ViewPager2 that the user cannot swipe shows one
 * CommonMatchingLineEntity per page, and the submit button unlocks once every left option is
 * linked. A subclass supplies data through setNewInstance, which fills mDataList and jumps to the
 * wrapper's 1-based currentIndex. Submitting scores the links, plays a feedback sound, marks the
 * links through the adapter and passes the encoded answer and score to handleFilledResult. A
 * subclass then calls showHandledResult to reveal the next and answer buttons and to advance. Back
 * presses either finish at once or, after coverBackPressEvent, ask for confirmation first.
 */
package com.iflytek.library_business.card.matching_line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.card.CommonMatchingLineEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonMatchingLineBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.widget.CommonLoadingDialog

abstract class AbsCommonMatchingLineFragment :
    ExercisesWithIndexFragment<CommonMatchingLineEntityWrapper, CommonMatchingLineEntity>() {
    /**
     * Set by handleFilledResult; it is true when the result came from the jump link rather than
     * from a submission.
     */
    protected var isSkipped = false

    private val mLoadingDialog: CommonLoadingDialog by lazy { CommonLoadingDialog() }
    /**
     * Assigned in setNewInstance, and reading it before then throws because it is lateinit.
     */
    override lateinit var mDataWrapper: CommonMatchingLineEntityWrapper

    private var mIsInProcessing = false
    /**
     * Turned on by coverBackPressEvent, and backPressAction reads it to decide whether to confirm
     * before finishing.
     */
    private var mTakeOverBackPressEvent = false

    protected fun isAnswerRight(): Boolean {
        return mCurrentAnswerStatus
    }

    /**
     * Result of the last submit: it is true only if every option's linked entity index equals its
     * rightIndex.
     */
    private var mCurrentAnswerStatus = false

    private lateinit var mBinding: BusFragmentCommonMatchingLineBinding
    private lateinit var mAdapter: CommonMatchingLineAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class view is what this method returns; the binding root is handed to
        // showContent only when setNewInstance receives data.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        val binding = BusFragmentCommonMatchingLineBinding.inflate(inflater, container, false)
        binding.contentRv.apply {
            mAdapter = CommonMatchingLineAdapter()
            // This re-enables submit once every left entity on the page is linked; the callback
            // never disables it, and afterIndexChange resets it on each page change.
            mAdapter.setOnLineLinked {
                if (mCurrentData.lineOptions.all { it.leftEntity.linkedEntity != null })
                    mBinding.submitBtn.isEnabled = true
            }
            adapter = mAdapter
            // Pages change only in code, through handleChange.
            isUserInputEnabled = false
            setPageTransformer(
                MarginPageTransformer(
                    1
                )
            )
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indexChangeTo(position)
                }
            })
        }
        binding.nextBtn.setOnClickListener(ClickProxy(
            {
                moveToNext()
            }
        ))
        binding.rightAnsBtn.setOnClickListener {
            showRightAnswerBanner()
        }
        binding.submitBtn.setOnClickListener(
            ClickProxy(
                { submitCurrentAnswer() },
                null,
                null,
                0,
                2000,
                0
            )
        )
        binding.tvPageIndex.visibility = if (showPageIndex()) View.VISIBLE else View.GONE
        binding.tvJump.visibility = if (showJump2Next()) View.VISIBLE else View.GONE
        binding.tvJump.setOnClickListener(ClickProxy(
            { handleFilledResult("", 0, true) }
        ))
        mBinding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so the callback is dropped together with the
        // view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            })
    }

    /**
     * With the defaults, a right answer hides submit, keeps next and right-answer hidden, marks
     * the links and moves on through moveToNext(2000). A wrong answer shows both buttons and
     * waits. With showResult false, it moves on immediately without marking the links.
     */
    protected fun showHandledResult(showNext: Boolean = true, showResult: Boolean = true) {
        mLoadingDialog.hideDialog()
        if (showNext) {
            if (!mCurrentAnswerStatus) {
                mBinding.nextBtn.visibility = View.VISIBLE
            }
            mBinding.submitBtn.visibility = View.GONE
        }
        if (showResult) {
            if (!mCurrentAnswerStatus) {
                mBinding.rightAnsBtn.visibility = View.VISIBLE
            }
            mAdapter.checkAnswer(mCurrentData)
            if (mCurrentAnswerStatus) {
                moveToNext(2000)
            }
        } else {
            moveToNext()
        }
    }

    /**
     * Toggles the banner, and fills it with the correct links each time it opens.
     */
    private fun showRightAnswerBanner() {
        if (mBinding.rightAnswerBanner.root.visibility == View.VISIBLE) {
            mBinding.rightAnswerBanner.root.visibility = View.GONE
        } else {
            mBinding.rightAnswerBanner.root.visibility = View.VISIBLE
            mBinding.rightAnswerBanner.matchingLineView.showCorrect(mCurrentData.lineOptions)
        }
    }

    protected open fun finishedAllPractice() {}

    override fun handleFinish() {
        processingStatus(false)
        finishedAllPractice()
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.contentRv.setCurrentItem(pos, hasAnim)
    }

    override fun afterIndexChange(from: Int, index: Int) {
        // The text is 1-based; for example, index 0 of 5 items shows "1/5".
        mBinding.tvPageIndex.text = "${mCurrentIndex.plus(1)}/${mDataList.size}"
        // Resets the per-page controls so that each page starts unsubmitted, with submit disabled
        // until every option is linked.
        mBinding.nextBtn.visibility = View.GONE
        mBinding.rightAnsBtn.visibility = View.GONE
        mBinding.submitBtn.isEnabled = false
        mBinding.submitBtn.visibility = View.VISIBLE
        mBinding.rightAnswerBanner.root.visibility = View.GONE
    }

    /**
     * Taps before every option is linked are ignored, and no dialog is shown for them.
     */
    private fun submitCurrentAnswer() {
        if (mCurrentData.lineOptions.all { it.leftEntity.linkedEntity != null }) {
            mLoadingDialog.showDialog(parentFragmentManager)
        } else {
            return
        }
        var correctCount = 0
        val sb: StringBuilder = StringBuilder()
        mCurrentAnswerStatus = true
        mCurrentData.lineOptions.forEach {
            // Each option adds "leftIndex-linkedFlag," in order, so the string keeps a trailing
            // comma.
            sb.append(it.leftEntity.index).append("-")
                .append(it.leftEntity.linkedEntity?.flag ?: "").append(",")
            if (it.leftEntity.linkedEntity != null && it.leftEntity.rightIndex == it.leftEntity.linkedEntity!!.index) {
                correctCount++
            } else {
                mCurrentAnswerStatus = false
            }
        }
        if (mCurrentAnswerStatus) FeedbackSoundPlayer.playSound("name_ringtone_default_select_right")
        else FeedbackSoundPlayer.playSound("name_ringtone_default_select_wrong")
        mAdapter.checkAnswer(mCurrentData)
        // The score is truncated to a whole number: with 3 options and 2 correct, 33.33 × 2 =
        // 66.67, which becomes 66.
        handleFilledResult(
            sb.toString(),
            ((100f / mCurrentData.lineOptions.size) * correctCount).toInt()
        )
    }

    protected fun setNewInstance(data: CommonMatchingLineEntityWrapper) {
        mDataWrapper = data
        mDataList.addAll(data.entity)
        mAdapter.setNewInstance(mDataList)
        // currentIndex is 1-based, so it is converted to a 0-based position and the move happens
        // without animation.
        moveToPosition(data.currentIndex - 1, false)
        showContent(mBinding.root)
    }

    /**
     * The base version only records the skip flag, so an override needs to call super to keep
     * isSkipped current.
     */
    open protected fun handleFilledResult(result: String, score: Int = 0, isSkip: Boolean = false) {
        isSkipped = isSkip
    }

    protected open fun processingStatus(isBegin: Boolean) {}

    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    /**
     * When back is taken over, the activity finishes only after the user confirms in the dialog.
     */
    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            DialogUtils.showMDDialog_(
                requireContext(),
                com.iflytek.library_business.R.string.bus_popup_quit,
                com.iflytek.library_business.R.string.common_ok,
                com.iflytek.library_business.R.string.bus_str_cancel,
                true,
                {
                    finishCurrentActivity()
                }
            )
        } else {
            finishCurrentActivity()
        }
    }

    private fun checkIfInProcessing() {
        if (mIsInProcessing) return
        mIsInProcessing = true
        processingStatus(true)
    }

    /**
     * Read once in onCreateView to set the visibility of the page counter.
     */
    protected open fun showPageIndex(): Boolean {
        return true
    }

    override fun beforeIndexChange(index: Int) {
    }

    /**
     * Read once in onCreateView; the jump link stays hidden unless a subclass returns true.
     */
    protected open fun showJump2Next(): Boolean {
        return false
    }
}
