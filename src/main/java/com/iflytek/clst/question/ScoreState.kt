package com.iflytek.clst.question

/** A score's band, with the colour it is shown in: 80 and above good, 60 to 80 fair, below bad. */
enum class ScoreState(val color: String) {
    GOOD("#2BB35E"),
    NORMAL("#F5A623"),
    BAD("#F04B4B");

    companion object {
        fun from(score: Number): ScoreState {
            val s = score.toFloat()
            return when {
                s >= 80f -> GOOD
                s >= 60f -> NORMAL
                else -> BAD
            }
        }
    }
}
