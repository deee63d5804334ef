/*
 * Binds each reading-comprehension entity to a card that shows its description, an optional title
 * and the passage, with a nested list of its questions. Each outer position gets one
 * QuestionAdapter, created on first bind and cached by that position, so later binds and
 * checkAnswer reach the same instance. Every question row fills a CommonSingleSelectItemView with
 * the question's answers and hands it the shared optionChoiceListener. Calling checkAnswer after a
 * card is bound switches that card's adapter into result mode and rebinds its rows.
 */
package com.iflytek.library_business.card.reading_comprehension

import android.util.SparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectAdapter
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView

class CommonReadingComprehensionAdapter : BaseQuickAdapter<CommonReadingComprehensionEntity, BaseViewHolder>(
    R.layout.bus_adapter_reading_comprehension
) {

    /**
     * Cache of question adapters keyed by outer adapter position, not by entity. Only convert
     * fills it, and nothing here clears it.
     */
    private val questionAdapters by lazy {
        SparseArray<QuestionAdapter>()
    }

    /**
     * Passed to a question view only during its full setup, so a new value reaches rows only when
     * they next go through that setup; rows already set up keep the value they got then.
     */
    var optionChoiceListener: ((itemView: CommonSingleSelectItemView, choice: CommonChoiceOptionEntity) -> Unit)? = null

    inner class QuestionAdapter :
        BaseQuickAdapter<CommonReadingComprehensionEntity.QuestionBean, BaseViewHolder>(R.layout.bus_item_reading_comprehension_question) {

        /**
         * Once this is true, a rebind of a view already set up for the same question only asks it
         * to show its result. The options and listener set on an earlier bind are left as they were.
         */
        var checkAnswerNow = false

        override fun convert(
            holder: BaseViewHolder,
            item: CommonReadingComprehensionEntity.QuestionBean
        ) {
            holder.setText(R.id.tvQuestion, "${item.index}.${item.screen_text}")
            val busSelectSIV = holder.getView<CommonSingleSelectItemView>(R.id.busSelectSIV)
            // The tag holds the question object stored at the end of a full setup, so the identity
            // check confirms this recycled view was already built for this very question before
            // the rebuild is skipped.
            if (checkAnswerNow && busSelectSIV.getTag(R.id.busSelectSIV) === item) {
                busSelectSIV.checkSelectResult()
            } else {
                val answers = arrayListOf<CommonChoiceOptionEntity>()
                // Each answer becomes one option; every option carries the question's index and a
                // reference to the question object itself.
                item.answers.forEach { answer ->
                    answers.add(CommonChoiceOptionEntity(
                        optionAnswer = answer.content,
                        optionTitle = answer.index,
                        correct = answer.correct,
                        imgResourceId = item.index,
                        correctRef = item
                    ))
                }
                busSelectSIV.initSelectRv {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    // Views are recycled, so without this guard each rebind would add one more
                    // spacing decoration.
                    if (itemDecorationCount == 0) addItemDecoration(SpaceVerticalDecoration(10))
                    itemAnimator = null
                    CommonSingleSelectAdapter().also {
                        adapter = it
                    }
                }
                busSelectSIV.setSelectItemData(answers)
                busSelectSIV.setSelectMode(2)
                busSelectSIV.setAnswerListener(optionChoiceListener)
                busSelectSIV.setTag(R.id.busSelectSIV, item)
                // Covers rows set up for the first time while already in result mode, such as a
                // view recycled from another question, so they also show the result at once.
                if (checkAnswerNow) {
                    busSelectSIV.checkSelectResult()
                }
            }
        }

    }

    /**
     * Needs the card for this entity to have been bound, because the adapter is found by the
     * entity's current position in the cache that only convert fills.
     */
    fun checkAnswer(entity: CommonReadingComprehensionEntity) {
        val questionAdapter = questionAdapters[getItemPosition(entity)]
        questionAdapter.checkAnswerNow = true
        questionAdapter.notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CommonReadingComprehensionEntity) {
        // The adapter is created once per position and reused on every rebind of that position, so
        // it keeps its checkAnswerNow flag.
        val questionAdapter = questionAdapters[getItemPosition(item)] ?: run {
            val questionAdapter = QuestionAdapter()
            questionAdapters.put(getItemPosition(item), questionAdapter)
            questionAdapter
        }
        holder.setText(R.id.tv_description, item.questionDescription.parseHtml())
        // An empty title hides its view; any other title shows it.
        holder.setGone(R.id.tvTitle, item.title.isEmpty())
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.screenText)
        holder.getView<RecyclerView>(R.id.rvReadingComprehension).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = questionAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
        // Replaces the question list on each bind, which rebinds the rows through
        // QuestionAdapter.convert.
        questionAdapter.setNewInstance(item.questions.toMutableList())
    }
}
