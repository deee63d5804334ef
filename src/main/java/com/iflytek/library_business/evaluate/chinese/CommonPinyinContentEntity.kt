package com.iflytek.library_business.evaluate.chinese

/** One character (or mark) of a text with its pinyin: first = the text, second = the pinyin. */
data class CommonPinyinTextItem(val pinyinTextPair: Pair<String, String>)

/** A text as the pinyin view shows it: its characters with pinyin, and one colour a character. */
data class CommonPinyinContentEntity(
    var pinyinText: List<CommonPinyinTextItem> = arrayListOf(),
    var colorList: List<Int> = arrayListOf()
)
