/*
 * Holds an optional video string and optional context text, both null when omitted.
 */
package com.iflytek.clst.component_culture.api

data class VideoInnerContentEntity(
    val video: String? = null,
    val context: String? = null
)
