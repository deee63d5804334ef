package com.iflytek.clst.question.evaluate

/**
 * The smart analysis of a run's read-aloud answers: the initials (sm) and finals (ym) read badly,
 * each tone's accuracy in percent (-1 when the run had no syllable of that tone) and the words
 * read badly.
 */
data class AnalysisResultDTO(
    val sm: List<String> = emptyList(),
    val ym: List<String> = emptyList(),
    val tone1_correct_rate: Float = -1f,
    val tone2_correct_rate: Float = -1f,
    val tone3_correct_rate: Float = -1f,
    val tone4_correct_rate: Float = -1f,
    val words: List<String> = emptyList()
)
