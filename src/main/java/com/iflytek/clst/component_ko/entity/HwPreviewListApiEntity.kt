/*
 * Holds one page of a paged homework preview list: current and last page numbers, total count, and
 * one Task record per listed homework.
 */
package com.iflytek.clst.component_ko.entity

data class HwPreviewListApiEntity(
    var current_page: Int,
    var last_page: Int,
    var tasks: List<Task>,
    var total: Int
) {
    data class Task(
        var closing_at: String,
        var complete_count: Int,
        var homework_id: Int,
        var homework_title: String,
        var is_expired: Int,
        var is_finished: Int,
        var publish_at: String,
        var send_source: String,
        var total_score: Int
    )
}
