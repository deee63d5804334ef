package com.iflytek.clst.component_ko.entity

/**
 * The wizard's answers, each the key of a question and the key of the option picked.
 */
data class WizardPostBody(
    val answers: MutableList<Answer> = mutableListOf()
) {
    data class Answer(
        val question_key: String,
        val answer_key: String
    )
}
