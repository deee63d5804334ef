package com.iflytek.clst.component_main.download

/**
 * http 下载任务
 */
data class SliceTask(
    val id: Long,
    val url: String,
    val start: Long,
    val end: Long,
    var current: Long,
    val total: Long,
    val file: String
)
