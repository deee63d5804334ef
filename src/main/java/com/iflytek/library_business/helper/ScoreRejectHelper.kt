package com.iflytek.library_business.helper

import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity

/**
 * What a card keeps of an evaluation: scores within 0..100, and a reading whose total is below
 * [REJECT_BELOW] counts as not read (all scores 0, so the item shows as failed, not as half done).
 */
object ScoreRejectHelper {
    const val REJECT_BELOW = 10

    fun rejectionStrategy(result: ChineseEvaluateResultEntity): ChineseEvaluateResultEntity {
        result.totalScore = result.totalScore.coerceIn(0, 100)
        result.accuracyScore = result.accuracyScore.coerceIn(0, 100)
        result.fluencyScore = result.fluencyScore.coerceIn(0, 100)
        result.integrityScore = result.integrityScore.coerceIn(0, 100)
        if (result.totalScore < REJECT_BELOW) {
            result.totalScore = 0
            result.accuracyScore = 0
            result.fluencyScore = 0
            result.integrityScore = 0
        }
        return result
    }
}
