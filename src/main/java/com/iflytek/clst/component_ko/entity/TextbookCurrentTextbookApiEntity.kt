/*
 * Holds the current textbook and section in snake_case fields, with progress kept as a string.
 */
package com.iflytek.clst.component_ko.entity

data class TextbookCurrentTextbookApiEntity(
    val book_id: Int,
    val book_name: String,
    val book_pic1: String,
    val progress: String,
    val section_id: Int,
    val section_name: String,
    val description_text: String,
    val desc: String,
)
