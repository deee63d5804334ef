package com.iflytek.clst.question

import java.io.File

/** Helpers over converted question lists. */
object QuestionParser {

    /** Top questions that [predicate] keeps. */
    fun filterQuestions(list: List<QuestionEntity>, predicate: (QuestionEntity) -> Boolean): List<QuestionEntity> =
        list.filter(predicate)

    /** Every question and, after each group, its children. */
    fun flatQuestions(list: List<QuestionEntity>): List<QuestionEntity> =
        list.flatMap { listOf(it) + flatQuestions(it.questions) }

    /**
     * Counts of the answered run: questions marked against a key count as correct or not; the
     * percentage is the mean score of the top questions (groups by their children's mean).
     */
    fun getQuestionStatistic(list: List<QuestionEntity>): QuestionStatistic {
        val leaves = list.flatMap { if (it.questions.isEmpty()) listOf(it) else it.questions.filter { c -> !c.example } }
        val correct = leaves.count { it.questionType.options.evaluateType == EvaluateTypes.Key && it.isCorrect }
        val scores = list.map { q ->
            if (q.questions.isEmpty()) q.userScore else q.questions.filter { !it.example }.map { it.userScore }.average().toFloat()
        }
        val total = scores.sum()
        val percent = if (scores.isEmpty()) 0f else total / scores.size
        val keyed = leaves.any { it.questionType.options.evaluateType == EvaluateTypes.Key }
        return QuestionStatistic(correct, leaves.size, list.size * 100f, total, percent, keyed)
    }

    /** A resource's file: absolute paths and URLs as they are, others inside [dir]. */
    fun parsePath(dir: String, file: String): String = when {
        file.isBlank() -> ""
        file.startsWith("/") || file.contains("://") -> file
        else -> File(dir, file).path
    }
}
