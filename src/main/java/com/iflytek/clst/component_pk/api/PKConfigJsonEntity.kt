package com.iflytek.clst.component_pk.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The round's local resource (<code>.json in the downloaded zip): its questions, each with its type
 * (choice-by-pinyin, choice-by-text, choice-by-audio), time limit in seconds, the text or audio
 * asked about and the options. Audio and image names are relative to the resource folder.
 */
data class PKConfigJsonEntity(
    val items: List<Item>
) {
    @Parcelize
    data class Item(
        val question_id: Int,
        val question_type: String,
        val second_limit: Int,
        val content: String,
        var audio_file: String,
        var image_file: String,
        val answers: List<Answer>
    ) : Parcelable

    @Parcelize
    data class Answer(
        val content: String,
        val correct: Boolean
    ) : Parcelable
}
