package com.iflytek.clst.question

/**
 * The state of a self-set homework on the server (v1/homework-for-student/state): [answerAtFirst]
 * opens it to answer, [modifiable] lets a submitted answer be edited until the teacher corrects it.
 */
enum class HomeworkState(val state: Int, val answerAtFirst: Boolean, val modifiable: Boolean) {
    None(-1, true, false),
    NotComplete(0, true, false),
    CompletedNotCorrection(1, false, true),
    Corrected(2, false, false),
    Expired(3, false, false);

    companion object {
        fun from(state: Int?): HomeworkState = values().firstOrNull { it.state == state } ?: None
    }
}
