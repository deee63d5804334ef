/*
 * Holds parsed grammar data: a list of grammar items, each with a content block, a list of
 * examples and a question description.
 */
package com.iflytek.clst.component_textbook.normal.api

data class ChooseTextWithGrammarJsonEntity(
    val grammar: List<Grammar>
) {
    data class Grammar(
        val content: Content,
        val examples: List<Example>,
        val question_description: String
    ) {
        /**
         * Content and Example declare identical fields but remain separate types.
         */
        data class Content(
            val screen_cn_text: String,
            val translation_en: String,
            val translation_zh: String
        )

        data class Example(
            val screen_cn_text: String,
            val translation_en: String,
            val translation_zh: String
        )
    }
}
