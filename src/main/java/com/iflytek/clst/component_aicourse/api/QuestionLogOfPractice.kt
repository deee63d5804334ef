/*
 * Models a practice log: lesson-level totals and a prompt text, plus one entry per part carrying
 * that part's star, score, type and answer results.
 */
package com.iflytek.clst.component_aicourse.api

data class QuestionLogOfPractice(
    val lesson_title: String,
    val total_score: Int,
    val lesson_id: Int,
    val part_results: List<QuestionLogItemOfPractice>,
    val prompt_text: String
) {
    data class QuestionLogItemOfPractice(
        val part_star: Double = 0.0,
        val part_title: String,
        val part_score: Int,
        val part_type: String,
        val answer_result_items: List<AnswerResultItem>
    )
}
