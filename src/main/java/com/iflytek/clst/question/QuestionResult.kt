package com.iflytek.clst.question

/** The marking of one answer: its [score] (0 to 100) and whether it is [correct]. */
data class QuestionResult(val score: Float, val correct: Boolean)
