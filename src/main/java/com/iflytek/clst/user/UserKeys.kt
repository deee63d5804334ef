/*
 * Bundle keys the user screens share for passing account, mode, code type and code.
 */
package com.iflytek.clst.user

object UserKeys {
    const val KEY_ACCOUNT = "KEY_ACCOUNT"
    const val KEY_ACCOUNT_MODE = "KEY_ACCOUNT_MODE"
    const val KEY_CODE_TYPE = "KEY_CODE_TYPE"
    const val KEY_CODE = "KEY_CODE"
}
