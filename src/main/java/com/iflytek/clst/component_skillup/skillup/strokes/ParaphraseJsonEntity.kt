/*
 * Holds a parsed paraphrase: the word, an optional explanation, and pinyin-audio URL pairs.
 */
package com.iflytek.clst.component_skillup.skillup.strokes

/**
 * @Description: 释义json对应的实体
 */
data class ParaphraseJsonEntity(
    val audio: List<Audio>,
    val explain: String?,
    val word: String
){
    data class Audio(
        val audio_url: String,
        val pinyin: String
    )
}
