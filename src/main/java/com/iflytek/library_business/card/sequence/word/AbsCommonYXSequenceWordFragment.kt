/*
 * Runs a paged "sort words into blanks" exercise: each page has blank slots (questions, type 0
 * empty, type 1 filled) and word options that users tap to fill or clear the slots in order. Slots
 * and options point at each other through answerPos and questionPos, with -1 meaning unlinked, and
 * both click handlers keep those two links in step before refreshing the adapter. Submitting
 * checks that every slot is filled, compares the chosen option indexes against the accepted
 * orderings, builds a span/font markup string from the filled pinyin and passes it to
 * handleFilledResult for subclasses. Subclasses then call showHandledResult to show feedback and
 * advance, while the ViewPager2 is moved only through handleChange.
 */
package com.iflytek.library_business.card.sequence.word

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
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonSequencingSentencesBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.removeXmlHeader
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import org.dom4j.Document
import org.dom4j.DocumentHelper

/**
 * 排序填空
 */
abstract class AbsCommonYXSequenceWordFragment :
    ExercisesWithIndexFragment<CommonYXSequenceWordEntityWrapper, CommonYXSequenceWordEntity>() {

    /**
     * Assigned only in setNewInstance; reading it earlier throws because it is lateinit.
     */
    override lateinit var mDataWrapper: CommonYXSequenceWordEntityWrapper

    private lateinit var mAdapter: CommonYXSequenceWordAdapter

    private lateinit var mBinding: BusFragmentCommonSequencingSentencesBinding

    /**
     * Set only by coverBackPressEvent; when true, backPressAction asks for confirmation before
     * finishing the activity.
     */
    private var mTakeOverBackPressEvent: Boolean = false

    /**
     * Updated by the base handleFilledResult, so an override that skips super leaves it unchanged.
     */
    protected var isSkipped: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is what gets returned; the inflated binding's root is shown later, when
        // setNewInstance passes it to showContent, so loading stays visible until data arrives.
        val view = super.onCreateView(
            inflater, container, savedInstanceState
        )
        showLoading()
        BusFragmentCommonSequencingSentencesBinding.inflate(
            inflater, container, false
        ).apply {
            contentRv.adapter = CommonYXSequenceWordAdapter(this@AbsCommonYXSequenceWordFragment).also {
                mAdapter = it
            }

            // Swiping is disabled, so pages change only through handleChange.
            contentRv.isUserInputEnabled = false

            contentRv.setPageTransformer(MarginPageTransformer(1))

            // Fires for programmatic setCurrentItem too, keeping the base index in line with the
            // visible page.
            contentRv.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indexChangeTo(position)
                }
            })

            nextBtn.setOnClickListener(ClickProxy({
                moveToNext()
            }))

            rightAnsBtn.setOnClickListener {
                showRightAnswerBanner()
            }

            submitBtn.setOnClickListener(ClickProxy({
                submitCurrentAnswer()
            }, interval = 2000))

            tvPageIndex.isVisible = showPageIndex()

            tvJump.isVisible = showJump2Next()

            // Skipping reports an empty result with isSkip true and bypasses the empty-slot check
            // in submitCurrentAnswer.
            tvJump.setOnClickListener(ClickProxy({
                handleFilledResult("", true)
            }))

            mBinding = this
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner and enabled from the start, so every back press goes to
        // backPressAction while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            })
    }

    /**
     * Tapping a filled slot returns its word: the option whose questionPos equals the slot's
     * position is unselected and both links become -1. For example, slot 2 holding option 5 leaves
     * option 5 unselected and slot 2 empty, with type 0. Taps on empty slots do nothing.
     */
    fun questionItemClick(position: Int) {
        (mCurrentData.questions[position] as CommonYXFillingBlankQuestionEntity).apply question@{
            if (this.type == 1) {
                mCurrentData.options.firstOrNull { it.questionPos == this.position }?.apply {
                    selected = false
                    this@question.answerPos = -1
                    questionPos = -1
                    mAdapter.notifyAnswerAdapter(mCurrentIndex, this)
                }
                this.content = CommonPinyinContentEntity(arrayListOf(), arrayListOf())
                this.type = 0
                mAdapter.notifyQuestionAdapter(mCurrentIndex,this)
            }
        }
    }

    fun answerItemClick(position: Int) {
        // Runs before any state change, so processingStatus(true) fires on the first option tap.
        checkIfInProcessing()
        (mCurrentData.options[position] as CommonYXFillingBlankOptionEntity).apply option@{
            // A selected option is taken back out of whichever slot has answerPos equal to this
            // option's position. That slot keeps the option's textContent but gets empty pinyin
            // content.
            if (this.selected) {
                this.selected = false

                mCurrentData.questions.firstOrNull { it.answerPos == this.position }?.apply {
                    this.type = 0
                    this.content = CommonPinyinContentEntity(arrayListOf(), arrayListOf())
                    this.textContent = this@option.textContent
                    this.answerPos = -1
                    this@option.questionPos = -1

                    mAdapter.notifyQuestionAdapter(mCurrentIndex,this)
                    mAdapter.notifyAnswerAdapter(mCurrentIndex,this@option)
                }
            } else {

                // 当前没有空位了 无效点击
                if (!mCurrentData.questions.any { it.type == 0 }) {
                    return
                }

                // Fills the first empty slot in list order. With slot types [1, 0, 0], the option
                // goes into the slot at index 1.
                repeat(mCurrentData.questions.size) { indexQuestion ->
                    (mCurrentData.questions[indexQuestion] as CommonYXFillingBlankQuestionEntity).apply {
                        if (this.type == 0) {
                            this@option.selected = true

                            this.type = 1

                            this.content = this@option.content

                            this.textContent = this@option.textContent

                            this.answerPos = this@option.position

                            this@option.questionPos = this.position

                            mAdapter.notifyQuestionAdapter(mCurrentIndex,this)

                            mAdapter.notifyAnswerAdapter(mCurrentIndex,this@option)

                            // A non-local return from answerItemClick, so one tap fills exactly
                            // one slot.
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with true on the first option tap and with false in handleFinish.
     */
    protected open fun processingStatus(isBegin: Boolean) {}

    private var mIsInProcessing: Boolean = false

    /**
     * Set by submitCurrentAnswer and read by showHandledResult and isAnswerRight.
     */
    private var mCurrentAnswerStatus: Boolean = false

    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    /**
     * 已经显示结果 可以点击
     */
    protected fun showHandledResult(showNext: Boolean = true, showResult: Boolean = true) {
        // Closes the dialog opened by submitCurrentAnswer. The next button appears only for a
        // wrong answer; a right answer instead advances by itself through moveToNext(2000). With
        // showResult false, it advances at once.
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

            mBinding.resultImgFl.visibility = View.VISIBLE

            val imgId =
                if (mCurrentAnswerStatus) R.drawable.bus_ic_answer_right else R.drawable.bus_ic_answer_wrong

            FeedbackSoundPlayer.playSound(
                if (mCurrentAnswerStatus) {
                    "name_ringtone_default_select_right"
                } else {
                    "name_ringtone_default_select_wrong"
                }
            )

            mBinding.answerStatus.setImageResource(imgId)

            if (mCurrentAnswerStatus) {
                moveToNext(2000)
            }
        } else {
            moveToNext()
        }
    }

    private fun showRightAnswerBanner() {
        mBinding.apply {
            // Acts as a toggle; each time it opens, it shows the first entry of answers, if any.
            if (rightAnswerBanner.root.visibility == View.VISIBLE) {
                rightAnswerBanner.root.visibility = View.GONE
            } else {
                rightAnswerBanner.root.visibility = View.VISIBLE
                if (mCurrentData.answers.isNotEmpty()) {
                    mCurrentData.answers.first().apply {
                        rightAnswerBanner.correctPyText.setPinyinText(pinyinText, colorList)
                    }
                }
            }
        }
    }

    override fun handleFinish() {
        // Ends the processing state before the subclass's completion hook runs.
        processingStatus(false)
        finishedAllPractice()
    }

    protected open fun finishedAllPractice() {

    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        // A real position change triggers onPageSelected, which goes back into indexChangeTo.
        mBinding.contentRv.setCurrentItem(pos, hasAnim)
    }

    override fun beforeIndexChange(index: Int) {

    }

    override fun afterIndexChange(from: Int, index: Int) {
        mBinding.apply {
            // Shows a 1-based position, for example "3/10" when mCurrentIndex is 2 of 10 pages;
            // the other lines reset every page to its unsubmitted state.
            tvPageIndex.text = "${mCurrentIndex + 1}/${mDataList.size}"

            nextBtn.visibility = View.GONE

            rightAnsBtn.visibility = View.GONE

            submitBtn.visibility = View.VISIBLE

            resultImgFl.visibility = View.GONE

            rightAnswerBanner.root.visibility = View.GONE
        }
    }

    private fun submitCurrentAnswer() {
        // 当前还有空位没填 toast提示
        if (mCurrentData.questions.any { it.type == 0 }) {
            toast(R.string.bus_please_enter_ur_answer)
            return
        }

        // Hidden again by showHandledResult.
        mLoadingDialog.showDialog(parentFragmentManager)

        val pinyinList = arrayListOf<CommonPinyinContentEntity>()

        val answerIndexList = arrayListOf<Int>()

        // Collects, in slot order, the index of the option placed in each slot.
        mCurrentData.questions.forEach {
            pinyinList.add(it.content)
            mCurrentData.options.firstOrNull { option ->
                option.position == it.answerPos
            }?.let { option ->
                answerIndexList.add(option.index)
            }
        }

        // Lists compare element by element, so slots holding options with index 2, 0, 1 count as
        // right only if answersIndex contains [2, 0, 1].
        mCurrentAnswerStatus = mCurrentData.answersIndex.any { it == answerIndexList }

        // Produces one span element with a black font child per pinyin item; the pair's first
        // value is the text and its second the pinyin attribute. The XML header is then stripped.
        val document: Document = DocumentHelper.createDocument()

        val root = DocumentHelper.createElement("span")

        mCurrentData.questions.forEach {
            it.content.pinyinText.forEach { pinyin ->
                document.apply {
                    val font = DocumentHelper.createElement("font")
                    font.addAttribute("color", "black")
                    font.addAttribute("pinyin", pinyin.pinyinTextPair.second)
                    font.text = pinyin.pinyinTextPair.first
                    root.add(font)
                }
            }
        }

        document.add(root)

        handleFilledResult(removeXmlHeader(document.asXML()))
    }

    /**
     * The base version only records the skip flag.
     */
    protected open fun handleFilledResult(result: String, isSkip: Boolean = false) {
        isSkipped = isSkip
    }

    protected open fun showJump2Next(): Boolean {
        return false
    }

    protected fun setNewInstance(data: CommonYXSequenceWordEntityWrapper) {
        mDataWrapper = data
        mDataList.apply {
            // Appends to mDataList without clearing it first.
            addAll(data.entity)
            mAdapter.setNewInstance(this)
        }
        // currentIndex is treated as 1-based: a value of 1 opens page 0 with no animation.
        moveToPosition(data.currentIndex - 1, false)
        showContent(mBinding.root)
    }

   protected open fun showPageIndex() : Boolean =true

    private fun checkIfInProcessing() {
        // Only the first call reports the start of processing.
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    protected fun isAnswerRight(): Boolean {
        return mCurrentAnswerStatus
    }

    /**
     * After this call, back presses open the quit confirmation.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // Confirming finishes the activity; cancelling leaves the exercise open.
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
