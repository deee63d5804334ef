/*
 * Runs sentence-ordering exercises, one ViewPager2 page per item, where tapping an option fills
 * the first empty blank and tapping a filled blank releases it. Submitting joins the trimmed blank
 * texts and compares them, BOM-stripped, against the item's accepted answers. It then hands the
 * outcome to handleFilledResult, which subclasses extend and which should lead to
 * showHandledResult for feedback and advancing. Blanks and options link to each other both ways:
 * the blank's answerPos points to the option, and the option's questionPos points to the blank.
 * Both are reset to -1 together. The adapter is built in onCreateView, so setNewInstance must come
 * after it.
 */
package com.iflytek.library_business.card.sequence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonFillingBlankAnswerEntity
import com.iflytek.library_business.card.CommonFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonSequencingSentencesBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.killUTF8Bom
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog

/**
 * 功能描述：排序题使用的基类页面，实现该类，可快速集成排序题功能
 */
abstract class AbsCommonSequencingSentencesFragment : ExercisesWithIndexFragment<CommonSequenceSentenceEntityWrapper, CommonSequenceSentenceEntity>() {

    /**
     * Created on first use and shown when a submission is graded; only showHandledResult hides it
     * again.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    private lateinit var mBinding: BusFragmentCommonSequencingSentencesBinding

    private lateinit var mAdapter: CommonSequencingSentencesAdapter

    //是否已进入作答处理中状态
    private var mIsInProcessing: Boolean = false

    //题目数据及进度
    override lateinit var mDataWrapper: CommonSequenceSentenceEntityWrapper

    //当前答案正确与否
    private var mCurrentAnswerStatus: Boolean = false

    //当前原始答案是多少，给获取原始答案的接口使用
    private var mCurrentOriginAnswer: String = ""

    /**
     * Holds the last flag handed to handleFilledResult, so subclasses can tell a skip from a
     * graded submission.
     */
    protected var isSkipped: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is returned and the inflated binding is not attached here; setNewInstance
        // later passes mBinding.root to showContent.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = BusFragmentCommonSequencingSentencesBinding.inflate(inflater, container, false)
        val binding = mBinding
        binding.contentRv.apply {
            // mAdapter is assigned only here, so setNewInstance and every notify call depend on
            // onCreateView having run.
            mAdapter = CommonSequencingSentencesAdapter(this@AbsCommonSequencingSentencesFragment).apply {
                adapter = this
            }
            // Swiping is off, so pages change only through handleChange calling setCurrentItem.
            isUserInputEnabled = false //禁止滑动
            setPageTransformer(MarginPageTransformer(1))
            //设置 viewPage 监听事件，用户切换当前的点位
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Page changes made by code through handleChange also reach indexChangeTo, so the
                // base class sees every index switch.
                override fun onPageSelected(position: Int) {
                    indexChangeTo(position)
                }
            })
        }

        binding.apply {
            //setOnClickListener
            nextBtn.setOnClickListener(ClickProxy({
                moveToNext()
            }))
            rightAnsBtn.setOnClickListener {
                showRightAnswerBanner()
            }
            // Only this button passes an explicit 2000 ms interval to ClickProxy; next and jump
            // use its default.
            submitBtn.setOnClickListener(ClickProxy(action = {
                submitCurrentAnswer()
            }, interval = 2000L))
            tvPageIndex.visibility = if (showPageIndex()) View.VISIBLE else View.GONE
            tvJump.visibility = if (showJump2Next()) View.VISIBLE else View.GONE
            tvJump.setOnClickListener(ClickProxy({
                // A skip goes straight to handleFilledResult(true) without grading, so
                // mCurrentAnswerStatus and mCurrentOriginAnswer are not updated.
                handleFilledResult(true)
            }))
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressAction()
            }
        })
    }

    //一些自定义的逻辑
    protected open fun showPageIndex() = true

    /**
     * Type 1 marks a filled blank and type 0 an empty one; tapping an empty blank does nothing.
     * The filled blank's option is found by its questionPos, deselected and unlinked, and both
     * lists are refreshed.
     */
    fun questionItemClick(position: Int) {
        val questionData = getMCurrentData().questions[position] as CommonFillingBlankQuestionEntity
        if (questionData.type == 1) {
            //清理对应的答案数据
            getMCurrentData().options.firstOrNull { (it as CommonFillingBlankAnswerEntity).questionPos == questionData.position }
                ?.let {
                    val data = it as CommonFillingBlankAnswerEntity
                    data.isSelected = false
                    questionData.answerPos = -1
                    data.questionPos = -1
                    mAdapter.notifyAnswerAdapter(getMCurrentIndex(), data)
                }
            questionData.content = ""
            questionData.type = 0
            mAdapter.notifyQuestionAdapter(getMCurrentIndex(), questionData)
        }
    }

    fun answerItemClick(position: Int) {
        // The first interaction calls processingStatus(true), and only that first one.
        checkIfInProcessing()

        //选项中的情况默认是初始化和选中
        val clickAnswer = (getMCurrentData().options[position] as CommonFillingBlankAnswerEntity)
        val questions = getMCurrentData().questions.map { it as CommonFillingBlankQuestionEntity }
        // A selected option releases the blank whose answerPos equals the option's position, so
        // the blank becomes empty again.
        if (clickAnswer.isSelected) {
            //取消选择
            clickAnswer.isSelected = false
            questions.firstOrNull { it.answerPos == clickAnswer.position }?.let {
                it.type = 0
                it.content = ""
                it.answerPos = -1
                clickAnswer.questionPos = -1
                mAdapter.notifyQuestionAdapter(getMCurrentIndex(), it)
                mAdapter.notifyAnswerAdapter(getMCurrentIndex(), clickAnswer)
            }


        } else {
            // When no blank is empty, the tap is ignored and the option stays unselected.
            if (questions.firstOrNull { it.type == 0 } == null) return
            //空选项才能进行编辑，里面的内容是每一页选项的集合数据
            for (idx in questions.indices) {
                val question = questions[idx]
                if (question.type != 0) continue
                //去填充内容
                clickAnswer.isSelected = true
                val previousContent: String? = if (idx <= 0) null else {
                    val question1 = questions[idx - 1]
                    question1.content
                }
                question.type = 1
                question.content = clickAnswer.content
                question.answerPos = clickAnswer.position
                clickAnswer.questionPos = question.position
                mAdapter.notifyQuestionAdapter(getMCurrentIndex(), question)
                mAdapter.notifyAnswerAdapter(getMCurrentIndex(), clickAnswer)
                break
            }

        }
    }

    protected open fun showJump2Next() = false

    /**
     * Ends the processing state before calling the subclass's completion hook.
     */
    override fun handleFinish() {
        processingStatus(false)
        finishedAllPractice()
    }

    override fun handleChange(position: Int, isNext: Boolean) {
        mBinding.contentRv.setCurrentItem(position, isNext)
    }

    override fun beforeIndexChange(index: Int) {
        return
    }

    override fun afterIndexChange(oldIndex: Int, index: Int) {
        // The index is zero-based, so index 2 of 5 items shows "3/5".
        val tips = "${getMCurrentIndex() + 1}/${getMDataList().size}"
        mBinding.tvPageIndex.text = tips
        // Each new page starts with only the submit button visible, and result, next and answer
        // views hidden.
        mBinding.nextBtn.visibility = View.GONE
        mBinding.rightAnsBtn.visibility = View.GONE
        mBinding.submitBtn.visibility = View.VISIBLE
        mBinding.resultImgFl.visibility = View.GONE
        mBinding.rightAnswerBanner.root.visibility = View.GONE
    }

    /**
     * Toggles the banner, which shows only the first accepted answer; with no answers it opens
     * without setting the text.
     */
    private fun showRightAnswerBanner() {
        if (mBinding.rightAnswerBanner.root.visibility == View.VISIBLE) {
            mBinding.rightAnswerBanner.root.visibility = View.GONE
        } else {
            mBinding.rightAnswerBanner.root.visibility = View.VISIBLE
            val answers = getMCurrentData().answers
            if (answers.isNotEmpty()) {
                mBinding.rightAnswerBanner.correctText.text = answers.first()
            }
        }
    }

    private fun submitCurrentAnswer() {

        val questions = getMCurrentData().questions.map { it as CommonFillingBlankQuestionEntity }
        // Any empty blank blocks grading with a toast, and no loading dialog is shown.
        if (questions.firstOrNull { it.type == 0 } != null) {
            toast(R.string.bus_please_enter_ur_answer)
            return
        }
        mLoadingDialog.showDialog(parentFragmentManager)
        //做答判断
        val answerStrBuilder = StringBuilder()
        for (questionEntity in questions) {
            answerStrBuilder.append(questionEntity.content.trim())
        }
        val answerStr = answerStrBuilder.toString()
        // The untrimmed-join string, still with any BOM, is what getCurrentAnswer returns.
        mCurrentOriginAnswer = answerStr
        //清理该字符串的bom，方便比较
        val cleanedAnswer = killUTF8Bom(answerStr)
        // Both sides are stripped of a BOM before comparing, and matching any one accepted answer
        // counts as correct.
        val potentialAnswer = getMCurrentData().answers.firstOrNull {
            killUTF8Bom(it) == cleanedAnswer
        }
        mCurrentAnswerStatus = potentialAnswer != null
        handleFilledResult()
    }

    /**
     * The base only records the skip flag; an override is expected to call showHandledResult so
     * the loading dialog is hidden.
     */
    protected open fun handleFilledResult(isSkip: Boolean = false) {
        isSkipped = isSkip
    }

    protected open fun getCurrentAnswer() = mCurrentOriginAnswer

    /**
     * 当前题是否回答正确
     */
    protected fun isAnswerRight() = mCurrentAnswerStatus

    /**
     * 展示该题的作答结果，具体是对还是错
     */
    protected fun showHandledResult(applyNext: Boolean = true, isPractice: Boolean = true) {
        // With applyNext, submit is hidden; the next button appears only for a wrong answer, since
        // a right one advances by itself.
        mLoadingDialog.hideDialog()
        //改变提交按钮的样式为下一题
        if (applyNext) {
            if (!mCurrentAnswerStatus) mBinding.nextBtn.visibility = View.VISIBLE
            mBinding.submitBtn.visibility = View.GONE
        }

        // In practice mode the result icon and sound appear, plus the answer button when wrong,
        // and a right answer calls moveToNext(2000). Otherwise it moves on at once with no
        // feedback.
        if (isPractice) {
            if (!mCurrentAnswerStatus) mBinding.rightAnsBtn.visibility = View.VISIBLE
            mBinding.resultImgFl.visibility = View.VISIBLE
            val resId = if (isAnswerRight()) R.drawable.bus_ic_answer_right else R.drawable.bus_ic_answer_wrong
            val soundName = if (isAnswerRight()) "name_ringtone_default_select_right" else "name_ringtone_default_select_wrong"
            FeedbackSoundPlayer.playSound(soundName)
            mBinding.answerStatus.setImageResource(resId)
            //答对后自动移动到下一页
            if (isAnswerRight()) {
                moveToNext(2000)
            }
        } else {
            moveToNext()
        }
    }

    /**
     * The entities are appended, not replaced, so a second call adds duplicates. currentIndex
     * counts from 1, so a value of 1 opens page 0.
     */
    protected fun setNewInstance(data: CommonSequenceSentenceEntityWrapper) {
        mDataWrapper = data
        getMDataList().addAll(data.entity)
        mAdapter.setNewInstance(getMDataList())
        moveToPosition(data.currentIndex - 1, false)
        showContent(mBinding.root)
    }

    /**
     * 是否接管返回事件
     */
    private var mTakeOverBackPressEvent = false

    /**
     * 首次作答时通知进入处理中状态
     */
    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    /**
     * 作答开始(true)与全部结束(false)时回调，子类按需处理
     */
    protected open fun processingStatus(isBegin: Boolean) {
        return
    }

    protected open fun finishedAllPractice() {
        return
    }

    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    /**
     * When back handling is taken over, a quit confirmation comes first, and its confirm action
     * finishes the activity; otherwise the activity finishes right away.
     */
    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            DialogUtils.showMDDialog_(requireContext(), R.string.bus_popup_quit, R.string.common_ok, R.string.bus_str_cancel, true, {
                finishCurrentActivity()
            })
        } else {
            finishCurrentActivity()
        }
    }

}
