/*
 * One answer option: its text, a mutable 1/2/3 status, and whether it is correct.
 */
package com.iflytek.clst.component_pk.api

data class SelectItemData(
    val content: String,
    /**
     * 1 未选择， 2 回答正确， 3 未回答正确
     */
    var status: Int,
    /**
     * 是否为正确答案
     */
    val correctAnswer: Boolean
)
