/*
 * Holds one page of reading tasks, with page numbers and a total; the task list may be null.
 */
package com.iflytek.clst.component_culture.api

// 朗读类型列表
data class NormalRecListEntity(
    val current_page: Int,
    val last_page: Int,
    val tasks: List<Task>?,
    val total: Int
) {
    /**
     * One task card: cover, counts and title.
     */
    data class Task(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
