/*
 * Runs a paged character copy exercise in which each ViewPager2 page holds one character to write.
 * Swiping is turned off, so page changes come only from the base class's index calls, which end in
 * handleChange. A subclass loads data through setNewInstance, which fills the card list and a
 * parallel list of stroke action entries. It then jumps to the saved page and swaps the loading
 * view for the content. The play and clear buttons set an action on the current page's entry and
 * rebind that page so the adapter can carry it out. Back presses always reach backPressAction,
 * which confirms first only after coverBackPressEvent was called.
 */
package com.iflytek.library_business.card.copychar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonCopyCharCardEntity
import com.iflytek.library_business.card.CommonCopyCharEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonCopyCharBinding
import com.iflytek.library_business.dialog.showMDDialog_
import com.iflytek.library_business.extensions.indexStrWrap
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.debugToast

/**
 * 普通手写识别卡片
 * 「光标控制」使用 自己的逻辑层，而非默认
 * */
abstract class AbsCommonCopyCharFragment :
    ExercisesWithIndexFragment<CommonCopyCharEntityWrapper, CommonCopyCharCardEntity>() {
    /**
     * Inflated in onCreateView but only shown through showContent once setNewInstance runs; until
     * then the loading view stays up.
     */
    private lateinit var mBinding: BusFragmentCommonCopyCharBinding
    override lateinit var mDataWrapper: CommonCopyCharEntityWrapper
    /**
     * Starts false and is only ever set to true by coverBackPressEvent; nothing resets it.
     */
    private var mTakeOverBackPressEvent = false
    /**
     * Holds one entry per card in the same order as mDataList, so mCurrentIndex addresses both
     * lists.
     */
    private val mStrokeDataList = mutableListOf<CopyCharActionEntity>()

    private val mAdapter by lazy { CommonCopyCharAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
            .also { showLoading() }
        mBinding = BusFragmentCommonCopyCharBinding.inflate(inflater, container, false)
        initView()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled from the start and bound to the view lifecycle, so every back press while the
        // view exists goes through backPressAction.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = backPressAction()
            })
    }

    private fun initView() {
        mBinding.rvContent.apply {
            adapter = mAdapter
            // Leaves a one-pixel gap between neighbouring pages.
            setPageTransformer(MarginPageTransformer(1))
            isUserInputEnabled = false

            // 页面回调
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Also fires when handleChange moves the pager in code, and reports the shown page
                // back to the base class.
                override fun onPageSelected(position: Int) {
                    indexChangeTo(position)
                }
            })
        }

        // 手动点击切换
        mBinding.tvMoveNext.apply {
            setOnClickListener(ClickProxy({
                moveToNext()
            }))
        }

        // 题号
        mBinding.tvPageIndex.isVisible = showPageIndex()

        mAdapter.apply {
            // The report is posted through handler, so the toast and handleFinishedResult run as a
            // later queued task, not inside the adapter's callback.
            setInfoCallback { info ->
                handler.post {
                    "总笔画：${info.totalStrokes} 错误笔画：${info.totalMistakes}".debugToast()

                    handleFinishedResult(info)
                }
            }
        }

        // 播放笔顺
        mBinding.searchPlayBtn.setOnClickListener(ClickProxy({
            // The manual next button is hidden before a replay or clear, so it cannot be used
            // while the page is redrawn.
            setMoveNextViewStatus(false)
            playStroke()
        }))

        // 清除笔迹
        mBinding.searchClearBtn.setOnClickListener(ClickProxy({
            setMoveNextViewStatus(false)
            clearStroke()
        }))
    }

    // 播放笔顺
    private fun playStroke() {
        // An index outside the list does nothing. Otherwise only the current page is rebound, and
        // the adapter reads the new action from the shared entry.
        mStrokeDataList.getOrNull(mCurrentIndex)?.also {
            it.action = StrokeAction.PlayAction
            mAdapter.notifyItemChanged(mCurrentIndex)
        }
    }

    // 清除笔迹
    private fun clearStroke() {
        mStrokeDataList.getOrNull(mCurrentIndex)?.also {
            it.action = StrokeAction.ClearAction
            mAdapter.notifyItemChanged(mCurrentIndex)
        }
    }

    /**
     * 全完成了
     * */
    override fun handleFinish() {
        // Subclasses get processingStatus(false) before finishedAllPractice.
        processingStatus(false)
        finishedAllPractice()
    }

    override fun beforeIndexChange(index: Int) {
        setMoveNextViewStatus(false)
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.rvContent.setCurrentItem(pos, hasAnim)
    }

    override fun afterIndexChange(from: Int, index: Int) {
        // Shows the index against the total card count in mDataWrapper.
        mBinding.tvPageIndex.text = indexStrWrap(index, mDataWrapper.entity.size)
    }

    /**
     * 设置新数据
     * */
    protected fun setNewInstance(data: CommonCopyCharEntityWrapper) {
        // mDataWrapper must be assigned before the move below, since afterIndexChange reads it and
        // is lateinit.
        mDataWrapper = data

        mDataList.clear()
        mDataList.addAll(data.entity)

        mStrokeDataList.clear()
        mStrokeDataList.addAll(generateAdapterData(mDataWrapper.entity))

        // The adapter gets the same entries held in mStrokeDataList, so the actions set by
        // playStroke and clearStroke are the ones it sees.
        mAdapter.setNewInstance(mStrokeDataList)

        // currentIndex is treated as one-based; a value of 1 opens page 0.
        moveToPosition(mDataWrapper.currentIndex - 1, false)

        showContent(mBinding.root)
    }

    /**
     * Copies only the character of each card, keeping order, so page positions match mDataList; an
     * empty input gives an empty pager.
     */
    private fun generateAdapterData(it: List<CommonCopyCharCardEntity>):List<CopyCharActionEntity>{
        return it.map {
            CopyCharActionEntity(
                char = it.char
            )
        }.toMutableList()
    }

    /**
     * 做完了
     * */
    abstract fun finishedAllPractice()

    /**
     * 通知笔画状态信息
     * @param infoEntity 当前笔画状态
     * */
    protected open fun handleFinishedResult(infoEntity: StrokeInfoEntity) {

    }

    /**
     * 设置「手动下一步」是否可见
     * */
    protected open fun setMoveNextViewStatus(visible: Boolean) {
        mBinding.tvMoveNext.isVisible = visible
    }

    /**
     * 通知当前状态
     * @param isBegin 题目开始结束触发
     * */
    protected open fun processingStatus(isBegin: Boolean) {
    }

    /**
     * 展示页码
     * */
    protected open fun showPageIndex() = true

    /**
     * 是否拦截掉「回退」事件
     * 默认不拦截
     * */
    protected open fun coverBackPressEvent() {
        // One-way switch: after this call, every back press asks for confirmation.
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // The activity closes only when the dialog is confirmed; cancelling keeps the exercise
            // open.
            requireContext().showMDDialog_(
                R.string.bus_popup_quit,
                R.string.common_ok,
                R.string.bus_str_cancel,
                true,
                sure = {
                    finishCurrentActivity()
                },
            )
        } else {
            finishCurrentActivity()
        }
    }
}
