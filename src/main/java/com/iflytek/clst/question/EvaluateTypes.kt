package com.iflytek.clst.question

/** How an answer is scored: against the key, by speech evaluation, or by a teacher. */
enum class EvaluateTypes {
    None,
    Key,
    AudioEvaluate,
    Teacher
}
