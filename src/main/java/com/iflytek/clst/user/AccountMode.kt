/*
 * Account modes keyed by a type string; fromType is an instance method and maps unknown strings to
 * None.
 */
package com.iflytek.clst.user

sealed class AccountMode(val type: String) {

    fun fromType(type: String): AccountMode = when(type) {
        Email.type -> Email
        Mobile.type -> Mobile
        else -> None
    }

    object Email: AccountMode("email")

    object Mobile: AccountMode("mobile")
    
    object None: AccountMode("none")
}
