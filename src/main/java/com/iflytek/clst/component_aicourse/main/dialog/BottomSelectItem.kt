/*
 * Holds one row's display text and whether it is currently selected.
 */
package com.iflytek.clst.component_aicourse.main.dialog

data class BottomSelectItem(
    val text: String,
    var isSelect: Boolean = false
)
