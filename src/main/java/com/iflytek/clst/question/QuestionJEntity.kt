package com.iflytek.clst.question

/** A question as the server sends it: [content] is one item of the question resource format. */
data class QuestionJEntity(
    val id: Int = 0,
    val type: Int = 0,
    val content: String = "",
)
