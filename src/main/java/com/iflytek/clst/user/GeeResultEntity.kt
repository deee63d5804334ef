package com.iflytek.clst.user

import com.google.gson.annotations.SerializedName

/**
 * The result of a solved captcha, parsed from the SDK's dialog result json. key is the generalKey
 * that the init request was made with; login and send-code requests send it back with the three
 * geetest values.
 */
data class GeeResultEntity(
    @SerializedName("geetest_challenge")
    val geetestChallenge: String = "",
    @SerializedName("geetest_validate")
    val geetestValidate: String = "",
    @SerializedName("geetest_seccode")
    val geetestSeccode: String = "",
    var key: String = ""
) {
    companion object {
        /**
         * Oversea builds run no captcha: the requests go out with empty captcha values. A new
         * entity each time, so a key set on one result never leaks into another.
         */
        val localGeeResult: GeeResultEntity
            get() = GeeResultEntity()
    }
}
