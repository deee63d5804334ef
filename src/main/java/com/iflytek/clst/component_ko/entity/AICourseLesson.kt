package com.iflytek.clst.component_ko.entity

/**
 * 后端 Api 获取的Lesson数据实体
 */
data class AICourseLesson(
    val current_part_index: Int,
    val is_unanswered_exercise: Boolean,
    val lesson_id: Int,
    val lesson_introduction: String,
    val lesson_progress: Int,
    val lesson_progress_text: String,
    val lesson_stars: Int,
    val lesson_status: Int,
    val lesson_title: String,
    val lesson_unlock: Int,
    val pad_picture_url: String,
    val pc_picture_url: String,
    val ph_picture_url: String,
)
