package com.iflytek.clst.user

/**
 * 更新用户信息参数
 */
data class UpdateUserInfoParam(
    var nickname: String? = null,
    var adult: String? = null,
)
