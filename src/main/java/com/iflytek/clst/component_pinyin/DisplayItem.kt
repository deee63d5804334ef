package com.iflytek.clst.component_pinyin

/** A card of the pinyin page: name, subtitle, text, the sound and the mouth-shape video. */
data class DisplayItem(
    val title: String,
    val subtitle: String,
    val content: String,
    var audio_file: String,
    var video_file: String
)
