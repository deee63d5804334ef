package com.iflytek.clst.question

/** The answer form of a question type. */
enum class QuestionCategory {
    None,
    /** One option of several. */
    Choice,
    /** A group's child filled by choosing one word card. */
    GroupBlank,
    /** Several child questions under one shared body. */
    Group,
    /** Reading aloud, scored by the speech evaluation. */
    Speaking,
    /** A free text answer, marked by the teacher. */
    Open
}
