package com.iflytek.clst.component_aicourse.api

/**
 * A diagnostic test or recommended practice run: its guid, where it stands, the test's
 * introduction (HTML) and the questions grouped by lesson.
 */
data class ChooseQuestionRespEntity(
    val guid: String,
    val current_index: Int,
    val testing_introduction: String?,
    val lesson_list: List<Lesson>?
) {
    data class Lesson(
        val lesson_id: Int,
        val lesson_title: String,
        val question_list: List<QuestionEntityOfChoose>
    )
}
