/*
 * Holds the login response: a token string and a nested User carrying the account's profile, email
 * verification status, school and type fields.
 */
package com.iflytek.clst.component_main.api

data class LoginSuccessApiEntity(
        var token: String,
        var user: User
) {
    data class User(
        var avatar: String,
        var email: String,
        var email_auth_status: Int,
        var id: Int,
        var nickname: String,
        var school_id: Int,
        var type: Int,
        var username: String
    )
}
