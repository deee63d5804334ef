package com.iflytek.clst.component_aicourse.api

/** A lesson's grammar zip: where it is, its resource code (the zip's name) and version. */
data class GrammarResource(
    val zipUrl: String,
    val resourceCode: String,
    val resourceVersion: Int
)
