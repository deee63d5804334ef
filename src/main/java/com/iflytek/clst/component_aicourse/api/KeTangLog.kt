package com.iflytek.clst.component_aicourse.api

/** The stars of a finished part of a lesson's practice. */
data class KeTangLog(
    val level_star: Float
)
