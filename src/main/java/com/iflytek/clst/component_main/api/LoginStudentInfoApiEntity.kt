package com.iflytek.clst.component_main.api

/**
 * The student's info at start; auth.cefr is the student's CEFR level.
 */
data class LoginStudentInfoApiEntity(
    val auth: Auth
) {
    data class Auth(val cefr: String)
}
