package com.iflytek.clst.user

import com.iflytek.library_business.utils.AppInfoUtils

/**
 * 注册请求体
 */
data class RegisterParam(
    var email: String? = null,
    var tel: String? = null,
    val code: String,
    val password: String,
    val deviceId: String? = AppInfoUtils.getAndroidId()
)
