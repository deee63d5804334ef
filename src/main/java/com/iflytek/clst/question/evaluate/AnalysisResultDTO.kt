package com.iflytek.clst.question.evaluate

/**
 * The pronunciation analysis of a spoken run: initials ([sm]) and finals ([ym]) read badly, the
 * correct rate of each tone (-1: the tone was not read), and [words] read badly. It is stored
 * under [key] (the run's guid) and [type] (the logic type's recommend type).
 */
data class AnalysisResultDTO(
    var key: String? = "",
    var type: Int = 0,
    var question_index: Int = 0,
    val sm: List<String> = emptyList(),
    val ym: List<String> = emptyList(),
    val tone1_correct_rate: Float = -1f,
    val tone2_correct_rate: Float = -1f,
    val tone3_correct_rate: Float = -1f,
    val tone4_correct_rate: Float = -1f,
    val words: List<String> = emptyList(),
)
