package com.iflytek.clst.component_pinyin

/** The pinyin of one type, in rows (classes of pinyin). */
data class PinyinApiResponse(
    val items: List<PinyinListItem>?
)
