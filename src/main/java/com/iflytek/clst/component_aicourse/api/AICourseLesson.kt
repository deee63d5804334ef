/*
 * Describes one lesson in a course's lesson list: progress, stars, unlock and status values, an
 * intro, and one picture URL for each device form, with resource_status mapped through
 * ResourceStatusTypes.
 */
package com.iflytek.clst.component_aicourse.api

import com.iflytek.library_business.entity.ResourceStatusTypes

data class AICourseLesson(
    val current_part_index: Int, // 当前要学习进度索引
    val is_unanswered_exercise: Boolean, // 是否有未完成的练习
    val lesson_id: Int,
    val lesson_introduction: String, // 课程简介
    val lesson_progress: Int,
    val lesson_progress_text: String, // 学习进度提示
    val lesson_stars: Int,
    val lesson_status: Int,
    val lesson_title: String,
    val lesson_unlock: Int,
    val pad_picture_url: String,
    val pc_picture_url: String,
    val ph_picture_url: String,
    val resource_status: Int
) {
    /**
     * Recomputed from resource_status on every access.
     */
    val resourceStatusTypes: ResourceStatusTypes
        get() = ResourceStatusTypes.from(resource_status)
}
