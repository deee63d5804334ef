/*
 * Verification-code purposes, each carrying the type string passed as codeType; for example,
 * from("bind_unique") gives BindPhone.
 */
package com.iflytek.clst.user

sealed class CodeTypes(
    val type: String,
) {

    object Register : CodeTypes("register")

    object UpdatePassword : CodeTypes("update_password")

    object BindPhone : CodeTypes("bind_unique")
    object BindEmail : CodeTypes("binding_email")

    companion object {
        /**
         * Null or unrecognized strings fall back to Register rather than failing.
         */
        fun from(type: String?): CodeTypes = when (type) {
            Register.type -> Register
            UpdatePassword.type -> UpdatePassword
            BindPhone.type -> BindPhone
            BindEmail.type -> BindEmail
            else -> Register
        }
    }
}
