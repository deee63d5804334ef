package com.iflytek.library_business.widget.choicer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A group of options to pick from. [setAdapter] gives the group its option adapter and returns
 * the group's settings for that option type ([Choices]): layout, the listener told of each pick,
 * whether a pick can be taken back and whether several can be picked. [setChoiceList] fills the
 * group with a question's options, none picked.
 */
class CommonChoiceGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
    }
    private var choices: Choices<*>? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun <T> setAdapter(adapter: AbsChoiceGroupAdapter<T>): Choices<T> {
        val c = Choices(adapter)
        choices = c
        recyclerView.adapter = adapter
        return c
    }

    /** Shows [list] as the options, none picked; [entity] is the question they belong to. */
    fun <T> setChoiceList(list: List<T>, entity: Any? = null) {
        @Suppress("UNCHECKED_CAST")
        val c = choices as? Choices<T> ?: return
        c.entity = entity
        c.adapter.setList(list.map { ChoiceItemEntity(it) })
    }

    inner class Choices<T>(val adapter: AbsChoiceGroupAdapter<T>) {
        internal var entity: Any? = null
        private var listener: ((entity: Any?, chosen: T, position: Int) -> Unit)? = null
        private var cancelable = true
        private var multiple = false

        init {
            adapter.setOnItemClickListener { _, _, position -> pick(position) }
        }

        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager): Choices<T> = apply {
            recyclerView.layoutManager = layoutManager
        }

        /** [listener] hears of each option picked: the question, the option and its position. */
        fun setChoiceListener(listener: (entity: Any?, chosen: T, position: Int) -> Unit): Choices<T> = apply {
            this.listener = listener
        }

        /** Whether tapping a picked option takes the pick back. */
        fun isCancelable(cancelable: Boolean): Choices<T> = apply { this.cancelable = cancelable }

        /** Whether several options can be picked at once. */
        fun isMultipleChoice(multiple: Boolean): Choices<T> = apply { this.multiple = multiple }

        private fun pick(position: Int) {
            val items = adapter.data
            val item = items.getOrNull(position) ?: return
            if (item.isSelected) {
                if (cancelable) {
                    item.isSelected = false
                    adapter.notifyItemChanged(position)
                }
                return
            }
            if (!multiple) {
                items.forEachIndexed { i, other ->
                    if (other.isSelected) {
                        other.isSelected = false
                        adapter.notifyItemChanged(i)
                    }
                }
            }
            item.isSelected = true
            adapter.notifyItemChanged(position)
            listener?.invoke(entity, item.data, position)
        }
    }
}
