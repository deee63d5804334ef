package com.iflytek.clst.component_pk.arena.chips.selectitem

import com.iflytek.clst.component_pk.api.SelectItemData

/** What one option shows: its text and its state (1 not chosen, 2 right, 3 wrong). */
class SelectItemViewModel(data: SelectItemData) {
    val content: String = data.content
    val status: Int = data.status
}
