package com.iflytek.clst.user

/**
 * 极验初始化的参数
 */
data class GeeInitParam(
    val generalKey: String
)
