/*
 * Provides the base screen for a set of reading-comprehension questions, paged in a ViewPager2
 * that the user cannot swipe. setNewInstance loads the wrapper's entities and jumps to its 1-based
 * current index. Chosen options collect per question, and once every question on the page has one,
 * the page is checked and its answers go to handleSelectedResult for subclasses. Subclasses then
 * call showNextItem, and changing page clears the per-page state. Back press finishes the
 * activity, unless coverBackPressEvent asked for a confirm dialog first.
 */
package com.iflytek.library_business.card.reading_comprehension

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.util.keyIterator
import androidx.core.util.size
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.CommonReadingComprehensionEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonReadingComprehensionBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

abstract class AbsCommonReadingComprehensionFragment : ExercisesWithIndexFragment<CommonReadingComprehensionEntityWrapper, CommonReadingComprehensionEntity>() {
    companion object {
        protected const val TYPE_SUBMIT = 1//提交答案
        protected const val TYPE_NEXT = 2//下一题
    }

    private val mAdapter by lazy { CommonReadingComprehensionAdapter() }
    private lateinit var mBinding: BusFragmentCommonReadingComprehensionBinding
    /**
     * Picks the action of tvMoveNext. At its initial value of 0, clicks do nothing until
     * showSubmitItem or showNextItem sets it.
     */
    private var mNextType = 0
    override lateinit var mDataWrapper: CommonReadingComprehensionEntityWrapper
    private var mTakeOverBackPressEvent = false

    private var isCanClickable = true

    protected var isSkipped = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by super is kept. The loading state stays on screen until
        // setNewInstance calls showContent with mBinding.root.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        this.showLoading()
        mBinding = BusFragmentCommonReadingComprehensionBinding.inflate(inflater, container, false)
        // put replaces an earlier choice for the same questionId, so the size counts distinct
        // questions. For 3 questions, the Submit button appears only after the third different
        // question is answered. A page with one question is submitted on its first choice.
        mAdapter.optionChoiceListener = { view, entity ->
            checkIfInProcessing()
            mOptions.put(entity.questionId, entity)
            if (mOptions.size >= mCurrentData.questions.size) {//处理提交逻辑
                if (mCurrentData.questions.size == 1) {
                    checkAndSubmitAnswer()
                } else {
                    showSubmitItem()
                }
            }
        }
        mBinding.contentRv.adapter = mAdapter
        //禁止ViewPager滑动
        mBinding.contentRv.isUserInputEnabled = false
        mBinding.contentRv.setPageTransformer(MarginPageTransformer(1))
        mBinding.contentRv.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indexChangeTo(position)
            }
        })

        mBinding.tvMoveNext.setOnClickListener(ClickProxy({
            if (mNextType == TYPE_NEXT) {
                moveToNext()
            } else if (mNextType == TYPE_SUBMIT) {
                checkAndSubmitAnswer()
            }
        }))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is bound to viewLifecycleOwner and is created enabled, so while the view
        // exists every back press goes to backPressAction.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            })
    }

    /**
     * mBinding must already be inflated, so this belongs after onCreateView. currentIndex is
     * 1-based: a value of 1 selects page 0 without animation.
     */
    protected fun setNewInstance(data: CommonReadingComprehensionEntityWrapper) {
        mDataWrapper = data
        mDataList = mDataWrapper.entity
        mAdapter.setNewInstance(mDataList)
        moveToPosition(mDataWrapper.currentIndex - 1, false)
        showContent(mBinding.root)
    }

    /**
     * The button is disabled so a second tap cannot resubmit. showNextItem or a page change makes
     * it clickable again.
     */
    private fun checkAndSubmitAnswer() {//先检查对错，再提交
        checkAnswer()
        nextItemClickable(false)
        handleSelectedResult(mOptions)
    }

    /**
     * 判断对错
     */
    protected fun checkAnswer() {
        // The result is true only if every choice is right. The loop stops at the first wrong one,
        // so choices right then wrong give false. An empty mOptions leaves the previous value
        // unchanged.
        for (questionId in mOptions.keyIterator()) {
            if (!mOptions[questionId].isRightAns) {
                mCurrentResult = false
                break
            } else {
                mCurrentResult = true
            }
        }
        mAdapter.checkAnswer(mCurrentData)
        playSound()
    }

    /**
     * 播放音效
     */
    protected fun playSound() {
        if (mCurrentResult) {
            FeedbackSoundPlayer.defaultSelectRightSound()
        } else {
            FeedbackSoundPlayer.defaultSelectWrongSound()
        }
    }

    protected fun isCurrentQuestionCorrect(): Boolean = mCurrentResult

    /**
     * 处理已选答案，子类可重写
     */
    protected open fun handleSelectedResult(
        entities: SparseArray<CommonChoiceOptionEntity>,
        isSkip: Boolean = false
    ) {
        // The base class only records the skip flag, and subclasses override this to act on the
        // answers.
        isSkipped = isSkip
    }

    override fun handleFinish() {
        processingStatus(false)
    }

    override fun beforeIndexChange(index: Int) {
        nextItemClickable(true)
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.contentRv.setCurrentItem(pos, hasAnim)
    }

    /**
     * Clears the choices and result of the old page and hides the button. tvIndex is 1-based, so
     * index 0 of 5 pages shows "1/5".
     */
    override fun afterIndexChange(from: Int, index: Int) {
        mOptions.clear()
        mCurrentResult = false
        isCanClickable = true
        setMoveNextViewStatus(false)
        mBinding.tvIndex.text = "${index + 1}/${mDataList.size}"
        checkTranslate(false)
    }

    fun nextItemClickable(click: Boolean) {
        mBinding.tvMoveNext.isClickable = click
    }

    fun showSubmitItem() {
        mNextType = TYPE_SUBMIT
        mBinding.tvMoveNext.text = resources.getString(R.string.bus_submit)
        mBinding.tvMoveNext.visibility = View.VISIBLE
    }

    fun showNextItem() {
        mNextType = TYPE_NEXT
        mBinding.tvMoveNext.text = resources.getString(R.string.bus_next)
        mBinding.tvMoveNext.visibility = View.VISIBLE
        nextItemClickable(true)
    }

    private val mOptions = SparseArray<CommonChoiceOptionEntity>()
    private var mCurrentResult = false

    private var mIsInProcessing = false

    /**
     * The flag is never cleared in this class, so processingStatus(true) fires only on the first
     * choice made in this fragment.
     */
    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    protected open fun processingStatus(isBegin: Boolean) {

    }

    protected open fun setMoveNextViewStatus(visible: Boolean) {
        if (!visible) {
            mBinding.tvMoveNext.visibility = View.GONE
        } else {
            mBinding.tvMoveNext.visibility = View.VISIBLE
        }
    }

    //需要接管返回事件时，调用该方法
    protected open fun coverBackPressEvent() {
        // Once set, the flag stays true for the fragment's lifetime.
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // Confirms before leaving. The activity finishes only when the user confirms.
            DialogUtils.showMDDialog_(requireContext(), R.string.bus_popup_quit, R.string.common_ok, R.string.bus_str_cancel, true, {
                finishCurrentActivity()
            })
        } else {
            finishCurrentActivity()
        }
    }
}
