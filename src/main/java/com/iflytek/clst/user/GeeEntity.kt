package com.iflytek.clst.user

/**
 * The captcha server's first-step answer from common/customer/geetest/init, handed to the captcha
 * SDK as its api1 json: success (1 when the captcha server is reachable), challenge and gt.
 */
data class GeeEntity(
    val success: Int = 0,
    val challenge: String = "",
    val gt: String = ""
)
