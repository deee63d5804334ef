package com.iflytek.library_business.widget.singleselect

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.utils.parseStrHtmlOrNormal
import com.iflytek.library_business.widget.CommonPinyinTextView

/**
 * One option of a choice question: its text ([content], or [pinyinContent] with pinyin), its
 * [index] in the resource and whether it is the right answer ([correct]). [isSelected] is the
 * user's pick.
 */
class CommonChoiceOptionEntity @JvmOverloads constructor(
    var content: String = "",
    var index: Int = 0,
    var pinyinContent: CommonPinyinContentEntity? = null,
    var correct: Boolean = false,
    var type: String = "",
    var extra: Any? = null,
    var isSelected: Boolean = false
) {

    /** The option's letter (A, B ...), when the resource gives one. */
    var flag: String = ""

    /** The question the option belongs to (question sets, reading comprehension). */
    var questionId: Int = 0

    val isRightAns: Boolean get() = correct

    /**
     * The reading-comprehension form: option text [optionAnswer], its index [optionTitle], the
     * question's index [imgResourceId] (kept as [questionId]) and the question itself ([correctRef],
     * kept as [extra]).
     */
    constructor(
        optionAnswer: String,
        optionTitle: Int,
        correct: Boolean,
        imgResourceId: Int,
        correctRef: Any?
    ) : this(content = optionAnswer, index = optionTitle, correct = correct, extra = correctRef) {
        questionId = imgResourceId
    }

    /** How the option is drawn: 1 not picked, 2 picked. */
    val currentType: Int get() = if (isSelected) 2 else 1
}

/** The option rows: text (with pinyin when given), coloured right / wrong once picked. */
open class CommonSingleSelectAdapter :
    BaseQuickAdapter<CommonChoiceOptionEntity, BaseViewHolder>(R.layout.bus_item_single_select) {
    /** Whether a picked option shows right / wrong (else just as picked). */
    var showAnswerState = true

    /** Once the answer is checked, the right option shows as right even when not picked. */
    var revealCorrect = false

    override fun convert(holder: BaseViewHolder, item: CommonChoiceOptionEntity) {
        val pinyin = item.pinyinContent
        val pinyinView = holder.getView<CommonPinyinTextView>(R.id.busOptionPinyinTv)
        if (pinyin != null && pinyin.pinyinText.isNotEmpty()) {
            pinyinView.visibility = android.view.View.VISIBLE
            pinyinView.setPinyinText(pinyin.pinyinText, pinyin.colorList)
            holder.setGone(R.id.busOptionTv, true)
        } else {
            pinyinView.visibility = android.view.View.GONE
            holder.setGone(R.id.busOptionTv, false)
            holder.setText(R.id.busOptionTv, item.content.parseStrHtmlOrNormal())
        }
        val background = when {
            revealCorrect && item.correct -> R.color.common_right_light
            revealCorrect && item.isSelected -> R.color.common_wrong_light
            !item.isSelected -> R.color.common_white
            !showAnswerState -> R.color.common_right_light
            item.correct -> R.color.common_right_light
            else -> R.color.common_wrong_light
        }
        holder.itemView.setBackgroundColor(getColor(background))
    }
}

/** Options of a question set: a pick shows as picked; right / wrong show after submitting. */
class CommonSingleSelectAdapterV2 : CommonSingleSelectAdapter() {
    init {
        showAnswerState = false
    }
}

/**
 * A list of options to pick from. Mode 1: one pick, then the question is locked. Mode 2: the pick
 * can be changed. Each pick is reported to the answer listener.
 */
class CommonSingleSelectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val recyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
    private var adapter: BaseQuickAdapter<CommonChoiceOptionEntity, BaseViewHolder>? = null
    private var selectMode = 1
    private var listener: ((CommonSingleSelectItemView, CommonChoiceOptionEntity) -> Unit)? = null
    private var locked = false

    /** Sets up the list; [block] configures it (given as receiver and as argument) and answers its adapter. */
    fun initSelectRv(block: RecyclerView.(RecyclerView) -> BaseQuickAdapter<CommonChoiceOptionEntity, BaseViewHolder>) {
        val a = recyclerView.block(recyclerView)
        recyclerView.adapter = a
        adapter = a
        a.setOnItemClickListener { _, _, position -> pick(position) }
    }

    /** The options' adapter, null until [initSelectRv]. */
    val mAdapter: BaseQuickAdapter<CommonChoiceOptionEntity, BaseViewHolder>?
        get() = adapter

    fun setSelectItemData(data: List<CommonChoiceOptionEntity>) {
        locked = selectMode == 1 && data.any { it.isSelected }
        (adapter as? CommonSingleSelectAdapter)?.apply {
            revealCorrect = false
            if (this is CommonSingleSelectAdapterV2) showAnswerState = false
        }
        adapter?.setNewInstance(data.toMutableList())
    }

    fun setSelectMode(mode: Int) {
        selectMode = mode
    }

    fun setAnswerListener(listener: ((CommonSingleSelectItemView, CommonChoiceOptionEntity) -> Unit)?) {
        this.listener = listener
    }

    /** Shows the answer: the pick right or wrong and the right option; no more picks. */
    fun checkSelectResult() {
        val a = adapter ?: return
        locked = true
        (a as? CommonSingleSelectAdapter)?.apply {
            showAnswerState = true
            revealCorrect = true
        }
        a.notifyDataSetChanged()
    }

    /** Picks option [position] as the user would. */
    fun pick(position: Int) {
        val a = adapter ?: return
        if (locked) return
        val option = a.data.getOrNull(position) ?: return
        a.data.forEach { it.isSelected = false }
        option.isSelected = true
        if (selectMode == 1) locked = true
        a.notifyDataSetChanged()
        listener?.invoke(this, option)
    }
}
