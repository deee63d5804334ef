/*
 * Immutable request data: account credentials, device identity and client name, plus optional
 * challenge fields that default to empty.
 */
package com.iflytek.clst.user

data class LoginParam(
    val account: String,
    val password: String,
    val challenge: String = "",
    val validate: String = "",
    val secCode: String = "",
    val generalKey: String = "",
    val deviceCode: String,
    val clientName: String,
    val deviceId: String = ""
)
