package com.iflytek.clst.question

/** A report row heading one question (a group, or a question shown on its own). */
data class QuestionGroup(val question: QuestionEntity)

/** A report row with one question's answer. */
data class QuestionReportEntity(val question: QuestionEntity)
