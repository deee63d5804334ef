package com.iflytek.clst.component_aicourse.api

/**
 * A lesson: its video part, and its practice (the run's guid and where it stands, the in-class and
 * after-class parts with their questions).
 */
data class AcLessonDetail(
    val current_guid: String,
    val current_question_index: Int,
    val current_part_index: Int,
    val lesson_id: Int,
    val lesson_title: String,
    val parts: List<Part>,
    val video_part: VideoPart
) {
    data class Part(
        val exercise_items: List<QuestionEntityOfChoose>?,
        val part_title: String,
        val part_type: String
    )
}
