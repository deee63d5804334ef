/*
 * One course tab from the tab list call, carrying its parent_id and sort_num.
 */
package com.iflytek.clst.component_aicourse.api

data class AICourseTab(
    val id: Int,
    val lang_name: String,
    val name: String, // 标题
    val parent_id: Int,
    val sort_num: Int
)
