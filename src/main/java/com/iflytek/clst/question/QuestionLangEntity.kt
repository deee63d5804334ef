package com.iflytek.clst.question

/** A text in one language, as names of papers are sent: {"code": "zh", "text": "..."}. */
data class QuestionLangEntity(val code: String? = null, val text: String? = null) {
    fun text(): String = text.orEmpty()
}
