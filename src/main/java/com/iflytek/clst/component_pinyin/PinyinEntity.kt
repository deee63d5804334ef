package com.iflytek.clst.component_pinyin

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

/**
 * A pinyin package's `<code>.json`: the cards that show the pinyin (usually the pinyin and the one
 * it is compared with) and the items read aloud (example words, practice and challenge items).
 * File names are relative to the package folder.
 */
data class PinyinEntity(
    val pinyin: List<DisplayItem>,
    val items: List<Item>
) {
    data class Item(
        val index: Int,
        val screen_cn_text: String,
        val evaluate_text: String,
        val category: String,
        val record_max_time: Int,
        var audio_file1: String,
        var audio_file2: String
    ) {
        /** The text with its pinyin, as the word grid shows it. */
        @Transient
        var screenPinyinText: CommonPinyinContentEntity? = null
    }
}
