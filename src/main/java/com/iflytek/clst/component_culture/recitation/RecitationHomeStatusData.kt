package com.iflytek.clst.component_culture.recitation

// 数据状态
data class RecitationHomeStatusData(
    var success: List<CrosswiseCoverData>? = null,
    var error: String? = null
)
