package com.iflytek.clst.component_textbook.normal.api

/**
 * 教材与单位信息合并数据
 */
data class TextbookHomeMergedData(
    val success: Boolean,
    val info: TextbookCurrentTextbookApiEntity? = null,
    val unit: TextbookUnitEntity? = null
)
