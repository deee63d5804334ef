/*
 * Holds the request strings; only tel and email are mutable and default to null.
 */
package com.iflytek.clst.user

data class SendCodeParam(
    val challenge: String,
    val validate: String,
    val secCode: String,
    val generalKey: String,
    var tel: String? = null,
    var email: String? = null,
    val use: String
)
