/*
 * Holds one page of homework tasks, with the current and last page numbers and a total count.
 */
package com.iflytek.clst.component_homework.normal.home

data class HwPreviewListApiEntity(
    var current_page: Int,
    var last_page: Int,
    var tasks: List<Task>,
    var total: Int
) {
    /**
     * Only correct_status and has_expiration_prompt are nullable, so callers must handle them
     * being absent.
     */
    data class Task(
        var closing_at: String,
        var complete_count: Int,
        var homework_id: Int,
        var homework_title: String,
        var is_expired: Int,
        var is_finished: Int,
        var publish_at: String,
        var send_source: String,
        var total_score: Int,
        var correct_status: Int?,
        var has_expiration_prompt: Int?
    )
}
