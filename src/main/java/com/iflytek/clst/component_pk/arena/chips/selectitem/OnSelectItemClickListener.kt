package com.iflytek.clst.component_pk.arena.chips.selectitem

import com.iflytek.clst.component_pk.api.SelectItemData

/** An option of a question was chosen. */
interface OnSelectItemClickListener {
    fun onItemClick(data: SelectItemData)
}
