package com.iflytek.clst.component_main.api

/**
 * App config and the student's CEFR level merged for the start; the no-argument form is the
 * failed merge (success false).
 */
data class LoginMergedSplashEntity(
    val config: LoginAppConfigApiEntity? = null,
    val cefr: String = "",
    val success: Boolean = false
)
