/*
 * Binds the answer rows and handles one choice. The first tap writes a status into the shared
 * SelectItemData objects, turns off further taps and redraws every row. The chosen item is then
 * handed to the listener.
 */
package com.iflytek.clst.component_pk.arena.chips.selectitem

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_pk.api.SelectItemData
import com.iflytek.clst.component_pk.databinding.PkItemArenaSingleSelectionBoxBinding

class SelectItemAdapter(
    private val dataList: MutableList<SelectItemData>,
    private val mListener: OnSelectItemClickListener
) :
    RecyclerView.Adapter<SelectItemAdapter.SelectItemViewHolder>() {
    /**
     * One-way switch: true until the first tap, after which every rebind leaves rows unclickable.
     */
    private var itemClickable: Boolean = true

    class SelectItemViewHolder(val binding: PkItemArenaSingleSelectionBoxBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: SelectItemData) {
            binding.viewModel = SelectItemViewModel(data)
            binding.executePendingBindings()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SelectItemViewHolder, position: Int) {
        holder.bind(dataList[position])
        itemClickEvent(holder, position)
        // Must follow itemClickEvent, because setOnClickListener makes the view clickable again.
        setItemClickStatus(holder)
    }

    private fun setItemClickStatus(holder: SelectItemViewHolder) {
        holder.binding.contentRootRl.isClickable = itemClickable
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun itemClickEvent(holder: SelectItemViewHolder, position: Int) {
        holder.binding.contentRootRl.setOnClickListener {
            // The position is captured at bind time, and statuses are updated before the listener
            // is called.
            checkAnswer(position)
            mListener.onItemClick(dataList[position])
        }
    }

    /**
     * 选择答案
     */
    private fun checkAnswer(position: Int) {
        // A right choice gets status 2. A wrong one gets 3, and every correct item gets 2, so the
        // right answer shows next to the mistake.
        if (dataList[position].correctAnswer) {
            dataList[position].status = 2
        } else {
            dataList[position].status = 3
            findRightAnswer()
        }
        // All rows are redrawn, since several may change status and all must lose clickability.
        itemClickable = false
        notifyDataSetChanged()
    }

    /**
     * 查找正确答案，并高亮显示
     */
    private fun findRightAnswer() {
        dataList.forEach {
            if (it.correctAnswer) {
                it.status = 2
            }
        }
        val correctList = dataList.filter {
            it.correctAnswer
        }
        correctList.run {
            if (this.isNotEmpty()) {
                this[0].status = 2
            }
        }
    }

    override fun getItemCount(): Int =
        dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectItemViewHolder =
        SelectItemViewHolder(
            PkItemArenaSingleSelectionBoxBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )


}
