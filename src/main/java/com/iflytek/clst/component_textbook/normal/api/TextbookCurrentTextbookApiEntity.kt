package com.iflytek.clst.component_textbook.normal.api

/**
 * The user's current textbook (`my-current-book`): a book_id of 0 or a blank name means none is
 * chosen; section_id/section_name name the unit last studied (0 when none).
 */
data class TextbookCurrentTextbookApiEntity(
    val book_id: Int = 0,
    val book_name: String = "",
    val book_pic1: String = "",
    val section_id: Int = 0,
    val section_name: String = "",
    val description_text: String = ""
)
