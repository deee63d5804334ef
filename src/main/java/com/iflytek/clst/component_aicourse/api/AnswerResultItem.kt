package com.iflytek.clst.component_aicourse.api

/**
 * One answered question of a run as the report reads it: the question ([content], JSON), its
 * [index] in the run, the user's answer and score, and for spoken questions the evaluation
 * ([evaluate_html], [sound_file], fluency / integrity scores). [log] is the lesson log of a test or
 * recommendation report it belongs to (set by the report, not sent).
 */
data class AnswerResultItem(
    val content: String,
    val index: Int,
    val question_score: Float,
    val answer_result: String,
    val is_skipped: Int,
    val evaluate_html: String,
    val sound_file: String,
    val fluency_score: Float,
    val integrity_score: Float,
) {
    @Transient
    var log: QuestionLogItemOfTestingAndRecommend? = null
}
