/*
 * Combines a success flag with optional textbook info and units, both null by default.
 */
package com.iflytek.clst.component_ko.entity

data class TextbookHomeMergedData(
    val success: Boolean,
    val info: TextbookCurrentTextbookApiEntity?=null,
    val unit: TextbookUnitEntity?=null
)
