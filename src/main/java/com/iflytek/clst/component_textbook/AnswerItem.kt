/*
 * Holds one stored answer: question id, answer text, and total score.
 */
package com.iflytek.clst.component_textbook

data class AnswerItem(
    val question_id: Int,
    val answer_result: String,
    val total_score: Float
)
