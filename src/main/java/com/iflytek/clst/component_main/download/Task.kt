package com.iflytek.clst.component_main.download

/**
 * http 下载任务
 */
data class Task(
    val url: String,
    val contentLength: Long,
    val eTag: String,
    val targetFile: String,
    val tasks: List<SliceTask>
)
