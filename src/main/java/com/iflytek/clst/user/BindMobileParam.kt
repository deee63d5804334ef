/*
 * Immutable holder pairing a unique value with its bind code.
 */
package com.iflytek.clst.user

data class BindMobileParam(
    val unique: String,
    val bindCode: String
)
