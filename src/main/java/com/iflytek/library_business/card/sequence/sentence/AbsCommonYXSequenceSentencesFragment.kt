/*
 * An abstract exercise screen where the learner puts sentence pieces in order: tapping an option
 * drops it into the first empty slot, and tapping a filled slot or a selected option sends it
 * back. On submit, the user's order is scored by adjacent index pairs against each accepted order.
 * The best match is kept and divided by the pair count of the first accepted order. Only a score
 * of exactly 100 counts as correct. Pages sit in a ViewPager2 that only the base class moves, and
 * afterIndexChange resets the buttons on each page. Subclasses supply data through setNewInstance
 * after onCreateView, get results in handleFilledResult, and may call showHandledResult to reveal
 * them.
 */
package com.iflytek.library_business.card.sequence.sentence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonSequencingSentencesBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.toCusString
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog

/**
 * 排列句子
 *
 */
abstract class AbsCommonYXSequenceSentencesFragment :
    ExercisesWithIndexFragment<CommonYXSequenceWordEntityWrapper, CommonYXSequenceWordEntity>() {

    /**
     * Assigned in setNewInstance; as a lateinit it throws if read before that.
     */
    override lateinit var mDataWrapper: CommonYXSequenceWordEntityWrapper

    /**
     * Updated only by the base handleFilledResult, so an override that skips the super call leaves
     * it stale.
     */
    protected var isSkipped: Boolean = false

    private lateinit var mBinding: BusFragmentCommonSequencingSentencesBinding

    private lateinit var mAdapter: CommonYXSequenceSentencesAdapter

    /**
     * Lets processingStatus(true) fire once; nothing in this class sets it back to false.
     */
    private var mIsInProcessing = false

    /**
     * Result of the last submit, true only when the score was exactly 100; showHandledResult and
     * isAnswerRight read it.
     */
    private var mCurrentAnswerStatus = false

    /**
     * When true, back press asks for confirmation before finishing; only coverBackPressEvent sets
     * it.
     */
    private var mTakeOverBackPressEvent = false

    /**
     * Built on first use, shown by submitCurrentAnswer and hidden by showHandledResult.
     */
    private val mLoadingDialog: CommonLoadingDialog by lazy { CommonLoadingDialog() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is returned, not mBinding.root; setNewInstance later hands the binding
        // root to showContent.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = BusFragmentCommonSequencingSentencesBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            contentRv.apply {
                mAdapter = CommonYXSequenceSentencesAdapter(this@AbsCommonYXSequenceSentencesFragment)
                adapter = mAdapter
                // Swiping is off, so pages change only through handleChange, which keeps the pager
                // and mCurrentIndex in step.
                isUserInputEnabled = false
                setPageTransformer(MarginPageTransformer(1))
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        indexChangeTo(position)
                    }
                })
            }
            nextBtn.setOnClickListener(ClickProxy({
                moveToNext()
            }))
            rightAnsBtn.setOnClickListener {
                showRightAnswerBanner()
            }
            submitBtn.setOnClickListener(ClickProxy({
                submitCurrentAnswer()
            }, interval = 2000L))
            tvPageIndex.visibility = if (showPageIndex()) View.VISIBLE else View.GONE
            tvJump.visibility = if (showJump2Next()) View.VISIBLE else View.GONE
            tvJump.setOnClickListener(ClickProxy({
                // Skipping reports an empty result with the default score 0 and isSkip true, and
                // does no scoring.
                handleFilledResult("", isSkip = true)
            }))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so it is removed with the view, and enabled from the start
        // so it handles every back press meanwhile.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                backPressAction()
            }

        })
    }

    /**
     * A subclass calls this to require the quit dialog; nothing here turns it off again.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction(){
        if (mTakeOverBackPressEvent) {
            DialogUtils.showMDDialog_(requireContext(), R.string.bus_popup_quit, R.string.common_ok, R.string.bus_str_cancel, true, {
                finishCurrentActivity()
            })
        } else {
            finishCurrentActivity()
        }
    }

    override fun beforeIndexChange(index: Int) {
    }

    /**
     * Slot type 1 means filled and 0 means empty. A filled slot is unlinked from the option whose
     * questionPos equals the slot position. Its content is cleared even if no such option is
     * found. Tapping an empty slot does nothing.
     */
    fun questionItemClick(position: Int) {
        val q = mCurrentData.questions[position]
        if (q.type == 1) {
            //1说明已填入答案，需要清空并回退给答案对应的位置
            val a = mCurrentData.options.firstOrNull {
                it.questionPos == q.position
            }
            if (a != null) {
                a.isSelected = false
                q.flag = ""
                q.answerPos = -1
                a.questionPos = -1
                mAdapter.notifyAnswerAdapter(mCurrentIndex, a)
            }
            q.content = CommonPinyinContentEntity(arrayListOf(), arrayListOf())
            q.type = 0
            mAdapter.notifyQuestionAdapter(mCurrentIndex, q)
        }
    }

    /**
     * The first answer tap marks processing as begun. A selected option is pulled from the slot
     * whose answerPos equals its position. An unselected one fills the first empty slot in list
     * order, so with slots [filled, empty, empty] it lands in the second. If no slot is empty, the
     * tap is ignored.
     */
    fun answerItemClick(position: Int) {
        checkIfInProcessing()
        val a = mCurrentData.options[position]
        val isSelected = a.isSelected
        if (isSelected) {
            //选中的话就可以取消
            a.isSelected = false
            //还要去把回到题目的地方
            val q = mCurrentData.questions.firstOrNull {
                it.answerPos == a.position
            }
            if (q != null) {
                q.type = 0
                q.flag = ""
                q.content = CommonPinyinContentEntity(arrayListOf(), arrayListOf())
                q.answerPos = -1
                a.questionPos = -1
                mAdapter.notifyQuestionAdapter(mCurrentIndex, q)
                mAdapter.notifyAnswerAdapter(mCurrentIndex, a)
            }
        } else {
            val has = mCurrentData.questions.any {
                //是否还有空位
                it.type == 0
            }
            if (!has) {
                return
            }
            for (i in 0 until mCurrentData.questions.size){
                val q = mCurrentData.questions[i]
                if (q.type == 0) {
                    //找到第一个空位，写入
                    a.isSelected = true
                    q.type = 1
                    q.content = a.content
                    q.answerPos = a.position
                    q.flag = a.flag
                    a.questionPos = q.position
                    mAdapter.notifyQuestionAdapter(mCurrentIndex, q)
                    mAdapter.notifyAnswerAdapter(mCurrentIndex, a)
                    return
                }
            }
        }

    }

    /**
     * With showNext, submit hides and next appears only for a wrong answer, because a right one
     * advances by itself after 2000 ms. Without showResult, it moves on at once whatever the
     * result.
     */
    protected fun showHandledResult(showNext: Boolean = true, showResult: Boolean = true){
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
            mAdapter.checkAnswer(mCurrentData, mCurrentAnswerStatus)
            mBinding.resultImgFl.visibility = View.VISIBLE
            val rId = if (mCurrentAnswerStatus) R.drawable.bus_ic_answer_right else R.drawable.bus_ic_answer_wrong
            FeedbackSoundPlayer.playSound(if (mCurrentAnswerStatus) "name_ringtone_default_select_right" else "name_ringtone_default_select_wrong")
            mBinding.answerStatus.setImageResource(rId)
            if (mCurrentAnswerStatus) {
                moveToNext(2000)
            }
        } else {
            moveToNext()
        }
    }

    /**
     * Toggles the banner. Only the first entry of answerFlags is shown; when the list is empty,
     * the text keeps whatever it held before.
     */
    private fun showRightAnswerBanner() {
        if (mBinding.rightAnswerBanner.root.visibility == View.VISIBLE) {
            mBinding.rightAnswerBanner.root.visibility = View.GONE
        } else {
            mBinding.rightAnswerBanner.root.visibility = View.VISIBLE
            val ans = mCurrentData.answerFlags
            if (ans.isNotEmpty()) {
                val first = ans.first()
                mBinding.rightAnswerBanner.correctText.text = first.toString()
            }
        }
    }

    /**
     * Processing is reported as ended before the finished hook runs.
     */
    override fun handleFinish() {
        processingStatus(false)
        finishedAllPractice()
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.contentRv.setCurrentItem(pos, hasAnim)
    }

    /**
     * Every new page starts in the submit state. The title is 1-based, so index 0 of 5 pages shows
     * "1/5".
     */
    override fun afterIndexChange(from: Int, index: Int) {
        val title = "${mCurrentIndex + 1}/${mDataList.size}"
        mBinding.tvPageIndex.text = title
        mBinding.nextBtn.visibility = View.GONE
        mBinding.rightAnsBtn.visibility = View.GONE
        mBinding.submitBtn.visibility = View.VISIBLE
        mBinding.resultImgFl.visibility = View.GONE
        mBinding.rightAnswerBanner.root.visibility = View.GONE
    }

    /**
     * Incomplete answers get a toast and return before the loading dialog appears. Each slot's
     * answerPos is matched to an option's position, and that option's index and flag are collected
     * in slot order.
     */
    private fun submitCurrentAnswer() {
        val has = mCurrentData.questions.any {
            //是否还有未填的空位
            it.type == 0
        }
        if (has) {
            R.string.bus_please_enter_ur_answer.toast()
            return
        }
        mLoadingDialog.showDialog(parentFragmentManager)
        //判断对错
        val userIndex = arrayListOf<Int>()
        val userAns = arrayListOf<String>()
        mCurrentData.questions.forEach { q ->
            //答案的index和答案中的固定answersIndex对比
            val ans = mCurrentData.options.firstOrNull {
                it.position == q.answerPos
            }
            if (ans != null) {
                userIndex.add(ans.index)
                userAns.add(ans.flag)
            }
        }
        //算一下正确率
        val answersIndex = mCurrentData.answersIndex
        val rightAnswers = arrayListOf<ArrayList<String>>()
        // Each accepted order becomes a list of adjacent-pair keys. For example, [0, 1, 2] gives
        // ["0-1", "1-2"], so a list of n items yields n - 1 keys.
        answersIndex.forEach {
            val temp = arrayListOf<String>()
            for (i in it.indices) {
                val v = it[i]
                val nextV = it.getOrNull(i + 1)
                if (nextV != null) {
                    temp.add("$v-$nextV")
                }
            }
            rightAnswers.add(temp)
        }
        // Holds the best single match across accepted orders, not a sum.
        var rightCount = 0f
        rightAnswers.forEachIndexed { pos, it ->
            val userTotal = userIndex.size
            // With two or more pieces, pairs are counted: the user order [0, 1, 2] against ["0-1",
            // "1-2"] scores 2. With one piece, its index is compared to the first index of that
            // accepted order, giving 1 or 0.
            val currentRight = if (userTotal > 1) {
                var right1 = 0f
                for (i in userIndex.indices) {
                    val currentIndex = userIndex[i]
                    val nextIndex = userIndex.getOrNull(i + 1)
                    //结合成key
                    if (nextIndex != null) {
                        // Counts how many neighbouring pairs in the user's order also appear next
                        // to each other in this accepted order. For example, the user order [0, 2,
                        // 1] gives "0-2" and "2-1", which matches nothing in ["0-1", "1-2"], so it
                        // scores 0.
                        val currentKey = "$currentIndex-$nextIndex"
                        if (it.contains(currentKey)) {
                            right1 += 1
                        }
                    }
                }
                right1
            } else {
                val u = userIndex.firstOrNull().toString()
                val right = answersIndex[pos].firstOrNull()?.toString()
                if (u == right) {
                    1f
                } else {
                    0f
                }
            }
            rightCount = rightCount.coerceAtLeast(currentRight)
        }
        val p1 = rightAnswers.firstOrNull()
        // Kept at least 1 so a one-piece answer, whose key list is empty, divides by 1: a match
        // gives 1 / 1 * 100 = 100.
        val p1Count = (p1?.size ?: 0).coerceAtLeast(1)
        // The denominator always comes from the first accepted order. For example, 2 matched pairs
        // out of ["0-1", "1-2"] gives 2 / 2 * 100 = 100.
        val score = (rightCount / p1Count.toFloat() * 100).toInt()
        mCurrentAnswerStatus = score == 100
        // The chosen flags are joined by toCusString and passed on with the score; what happens
        // next is left to the subclass.
        handleFilledResult(userAns.toCusString(), score,isSkip = false)
    }

    /**
     * data.currentIndex is taken as 1-based, so 1 opens the first page. mAdapter must already
     * exist, so this has to run after onCreateView. Entities are appended to mDataList.
     */
    protected fun setNewInstance(data: CommonYXSequenceWordEntityWrapper) {
        mDataWrapper = data
        mDataList.addAll(data.entity)
        mAdapter.setNewInstance(mDataList)
        moveToPosition(data.currentIndex - 1, false)
        showContent(mBinding.root)
    }

    /**
     * Called on every answer tap, but only the first call reaches processingStatus.
     */
    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    protected fun isAnswerRight() = mCurrentAnswerStatus

    protected open fun showPageIndex(): Boolean {
        return true
    }

    protected open fun showJump2Next(): Boolean {
        return false
    }

    /**
     * Hook, empty here. It gets true on the first answer tap and false when all pages are done.
     */
    protected open fun processingStatus(isBegin: Boolean) {}

    protected open fun finishedAllPractice() {

    }

    /**
     * Called with the submit score from 0 upward, or with an empty result and 0 when skipped. The
     * base version only records the skip flag.
     */
    protected open fun handleFilledResult(result: String, score: Int = 0,isSkip: Boolean = false) {
        isSkipped = isSkip
    }
}
