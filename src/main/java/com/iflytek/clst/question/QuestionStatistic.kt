package com.iflytek.clst.question

/**
 * The header of a report: [correctCount] of [questionCount] questions right (shown when
 * [showCorrect]), the full [score], the user's [userScore] and [percentageScore] (0 to 100).
 */
data class QuestionStatistic(
    var correctCount: Int,
    var questionCount: Int,
    var score: Float,
    var userScore: Float,
    var percentageScore: Float,
    var showCorrect: Boolean,
) {
    /** Scores given as whole numbers (as the AI course's reports send them). */
    constructor(correctCount: Int, questionCount: Int, score: Int, userScore: Int, percentageScore: Int, showCorrect: Boolean) :
        this(correctCount, questionCount, score.toFloat(), userScore.toFloat(), percentageScore.toFloat(), showCorrect)
}
