package com.iflytek.analysis.api

/** 统计分析的全局参数：是否调试，渠道（地区-网关） */
class AnalysisParams(
    val debug: Boolean = false,
    val channel: String = ""
)
