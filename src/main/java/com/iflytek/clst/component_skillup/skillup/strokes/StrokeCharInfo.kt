package com.iflytek.clst.component_skillup.skillup.strokes

/** One searched character and, once fetched, its meaning. */
data class StrokeCharInfo(
    val char: String,
    var paraphrase: ParaphraseJsonEntity? = null
)
