package com.iflytek.clst.question

/**
 * A resource type of the server (resource_type / topic_type [code]) with the view [type] its
 * report rows take, a short [comment], and whether textbook and homework lists offer it.
 * The exercise cards (word, sentence, passage, choice ...) are opened by their own screens; the
 * types with a [QuestionTypes] entry are answered in the question module.
 */
enum class QuestionSymbol(
    val code: Int,
    val type: Int,
    val comment: String,
    val supportByTb: Boolean,
    val supportByHomework: Boolean,
) {
    Symbol_0_none(0, 200, "none", false, false),
    Symbol_3_wordTzg(3, 203, "word", true, true),
    Symbol_4_sentence(4, 204, "sentence", true, true),
    Symbol_5_pinyinChallenge(5, 205, "pinyin challenge", false, true),
    Symbol_6_passage(6, 206, "passage", true, true),
    Symbol_9_word(9, 209, "word study", false, true),
    Symbol_10_pinyinPractice(10, 210, "pinyin practice", false, true),
    Symbol_13_copyChar(13, 213, "copy characters", true, true),
    Symbol_14_dialogChallenge(14, 214, "dialogue", true, true),
    Symbol_15_readingComprehension(15, 215, "reading", true, true),
    Symbol_16_sequencingSentences(16, 216, "sequencing", true, true),
    Symbol_17_choice(17, 217, "choice", true, true),
    Symbol_18_choice(18, 218, "choice", true, true),
    Symbol_19_sentence(19, 219, "sentence", true, true),
    Symbol_20_yxChoice(20, 220, "choice", true, true),
    Symbol_21_tk(21, 221, "grammar blanks", true, true),
    Symbol_22_yxSequenceWord(22, 222, "word order", true, true),
    Symbol_24_choiceSentencesSets(24, 224, "sentence sets", true, true),
    Symbol_25_yxSequenceSentence(25, 225, "sentence order", true, true),
    Symbol_26_yxChoice(26, 226, "choice", true, true),
    Symbol_37_matchingLine(37, 237, "matching", true, true),
    Symbol_55_literacy(55, 255, "literacy", true, true),
    Symbol_70_rsc(70, 270, "sentence speaking", true, true),
    /** Single choice (question module). */
    Symbol_90_xz(90, 290, "single choice", true, true),
    /** Several choice blanks under one body (question module). */
    Symbol_91_zxz(91, 291, "group choice", true, true),
    /** A blank of a group filled with one word card (child of [Symbol_91_zxz]). */
    Symbol_92_xzBlank(92, 292, "word card blank", false, false),
    /** Read syllables aloud. */
    Symbol_95_ei(95, 295, "read syllables", true, true),
    /** Read a sentence aloud, with pronunciation analysis. */
    Symbol_97_ek(97, 297, "read sentence", true, true),
    /** Several sentences read aloud under one title. */
    Symbol_107_et(107, 307, "read sentences", true, true),
    Symbol_1000_selfSet(1000, 1200, "self-set sentence", false, true),
    Symbol_1001_selfSetOpen(1001, 1201, "self-set open question", false, true);

    companion object {
        fun from(code: Int?): QuestionSymbol = values().firstOrNull { it.code == code } ?: Symbol_0_none
    }
}
