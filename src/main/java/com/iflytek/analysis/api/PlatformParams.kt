package com.iflytek.analysis.api

/** 单个平台的参数：平台的应用标识，是否统计事件、是否收集崩溃 */
class PlatformParams(
    val appId: String = "",
    val enableEventAnalysis: Boolean = true,
    val enableCrashAnalysis: Boolean = true
)
