/*
 * Holds a word file's items, each with two audio file names, a category, evaluation and screen
 * text, a stem image, an index and a maximum record time.
 */
package com.iflytek.clst.component_textbook.normal.subject.word

data class WordFileJsonEntity(
    val items: List<Item>
) {

    data class Item(
        val audio_file1: String,
        val audio_file2: String,
        val category: String,
        val evaluate_text: String,
        val index: Int,
        val record_max_time: Int,
        val screen_cn_text: String,
        val stem_image: String
    )
}
