package com.iflytek.clst.component_skillup.skillup.collecting.word

/** The favourite words whose pinyin starts with [tag] (a letter, or "#" for the rest). */
data class CollectingWordParentEntity(
    val tag: String,
    val words: MutableList<CollectingWordItemEntity> = mutableListOf()
)
