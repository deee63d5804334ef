package com.iflytek.clst.component_aicourse.api

import com.google.gson.annotations.SerializedName
import com.iflytek.library_business.LangObj

/**
 * A lesson's grammar file (CODE.json in its grammar zip): the grammar points, and the caption file
 * of each language (names in the same folder; blank when there is none).
 */
data class AcGrammarPointJsonEntity(
    val grammar: Grammar,
    val captions: Captions
) {
    data class Grammar(val grammar_points: List<GrammarPoint>?)

    data class GrammarPoint(
        val grammar_point_name: LangObj,
        val interpretation: LangObj,
        val structural: LangObj,
        val structural_example_sentence: List<Sentence>?
    )

    /** An example sentence in each language; zh_type "html" is pinyin, "text" plain text. */
    data class Sentence(
        val zh_type: String = "",
        val en: String = "",
        @SerializedName(value = "cn", alternate = ["zh"])
        val cn: String = "",
        val ja: String = "",
        val ko: String = "",
        val ru: String = "",
        val th: String = "",
    )

    data class Captions(
        val pinyin: String? = null,
        val en: String = "",
        val ja: String = "",
        val ko: String = "",
        val zh: String = ""
    )
}
