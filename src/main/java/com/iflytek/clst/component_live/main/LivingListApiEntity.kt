package com.iflytek.clst.component_live.main

/**
 * v1/online-class/live-list: the live classes a message points to; v1/online-class/live-info
 * answers a single Item.
 * live_status: 1 not started, 2 live, 3 ended; is_deleted 1 = deleted; live_pt_type: 1 web
 * meeting, 5 in-app live, others show live_link_info.
 */
data class LivingListApiEntity(
    val items: List<Item>
) {
    data class Item(
        val class_id: Int,
        val class_title: String,
        val team_name: String?,
        val teacher_name: String?,
        val live_type_name: String?,
        val live_status: Int,
        val is_deleted: Int,
        val live_pt_type: Int,
        val live_link_info: String?,
        val plan_begin_time: String?,
        val plan_end_time: String?
    )
}
