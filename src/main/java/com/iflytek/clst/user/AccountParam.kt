/*
 * Holds one account string, declared var so callers can reassign it.
 */
package com.iflytek.clst.user

data class AccountParam(
    var account: String,
)
