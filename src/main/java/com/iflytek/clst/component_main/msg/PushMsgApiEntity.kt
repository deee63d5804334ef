/*
 * Holds one page of push messages as parsed from the API, with paging counters beside the items.
 */
package com.iflytek.clst.component_main.msg

data class PushMsgApiEntity(
    val current_page: Int,
    val items: List<Item>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
){
    /**
     * One message entry within that page.
     */
    data class Item(
        val class_id: Int,
        val content: String,
        val homework_id: Int,
        val id: String,
        val message_id: Int,
        val publish_at: String,
        val title: String,
        val type: String,
        val view_status: Int
    )
}
