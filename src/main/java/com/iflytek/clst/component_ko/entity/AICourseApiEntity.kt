/*
 * Holds one backend tab: its name and the courses listed under it.
 */
package com.iflytek.clst.component_ko.entity

/**
 * 后台Tabs
 */
data class AICourseApiEntity(
    val course_list: List<Course>,
    val tab_name: String,
) {
    /**
     * One course entry with its status, button-gray and unanswered flags, plus a not-mastered
     * count.
     */
    data class Course(
        val course_id: Int,
        val course_status: Int,
        val course_title: String,
        val is_test_button_gray: Boolean,
        val is_recommend_button_gray: Boolean,
        val is_unanswered_recommend: Boolean,
        val is_unanswered_test: Boolean,
        val not_mastered_number: Int,
    )
}
