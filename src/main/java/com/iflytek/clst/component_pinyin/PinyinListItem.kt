package com.iflytek.clst.component_pinyin

/** A row of the list: a class of pinyin (e.g. single finals) and its pinyin. */
data class PinyinListItem(
    val class_name: String,
    val resources: List<PinyinResource>
)
