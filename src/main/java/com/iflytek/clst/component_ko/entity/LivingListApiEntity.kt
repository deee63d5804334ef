package com.iflytek.clst.component_ko.entity

/**
 * The live classes of a message, one page (v1/online-class/live-list); live-info answers one [Item].
 */
data class LivingListApiEntity(
    val items: List<Item>
) {
    /**
     * live_status: 1 not started, 2 live, 3 expired; is_deleted 1 when the class was removed.
     */
    data class Item(
        val class_id: Int,
        val live_pt_type: Int,
        val class_title: String,
        val team_name: String,
        val teacher_name: String,
        val live_status: Int,
        val is_deleted: Int,
        val create_time: String,
        val live_link_info: String,
        val plan_begin_time: String,
        val plan_end_time: String
    )
}
