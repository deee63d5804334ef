package com.iflytek.clst.component_aicourse

import com.iflytek.clst.component_aicourse.api.VideoPart
import com.zfy.kadapter.KModel

/**
 * 用于测评报告页面的分组展开
 * */
data class ReportExpandSection(
    val lessonId: Int,
    val starCount: Double,
    val title: String,
    val score: Int,
    val videoPart: VideoPart? = null,
    val questions: MutableList<KModel> = ArrayList(),
)
