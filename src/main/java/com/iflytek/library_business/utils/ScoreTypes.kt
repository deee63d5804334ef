package com.iflytek.library_business.utils

/**
 * Score bands of a finished practice (0-100) and the feedback sound each plays
 * (FeedbackSoundPlayer sound names).
 */
enum class ScoreTypes(val minScore: Int, val soundName: String) {
    Excellent(90, "name_ringtone_score_excellent"),
    Good(60, "name_ringtone_score_good"),
    Bad(0, "name_ringtone_score_bad");

    companion object {
        fun from(score: Number?): ScoreTypes {
            val value = score?.toDouble() ?: 0.0
            return values().first { value >= it.minScore || it == Bad }
        }
    }
}
