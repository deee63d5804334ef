package com.iflytek.clst.component_skillup.skillup.ranking

/** The user's own place ([curRanking] 0: not ranked) among [totalRanking] students. */
data class SuUserRankingEntity(
    val curRanking: Int,
    val totalRanking: Int
)
