/*
 * Groups a lesson's position indices, title, parts, video part and optional grammar, which
 * defaults to null.
 */
package com.iflytek.clst.component_ko.entity

data class AcLessonDetail(
    val current_guid: String,
    val current_question_index: Int,
    val current_part_index: Int,
    val lesson_id: Int,
    val lesson_title: String,
    val parts: List<Part>,
    val video_part: VideoPart,
    val lessonGrammar: LessonGrammar? = null
)
{
    /**
     * exercise_items may be null, which is distinct from an empty list.
     */
    data class Part(
        val exercise_items: List<QuestionEntityOfChoose>?,
        val part_title: String,
        val part_type: String
    )
}
