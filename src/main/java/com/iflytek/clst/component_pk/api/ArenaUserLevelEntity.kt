package com.iflytek.clst.component_pk.api

/**
 * The user's arena standing: level and points, the points of the next level, ranks among all
 * players and within the school, and the upgrade rules (title and HTML content).
 */
data class ArenaUserLevelEntity(
    val avatar: String,
    val nickname: String,
    val level_id: Int,
    val total_score: Int,
    val next_level_score: Int,
    val ranking: Int,
    val ranking_total: Int,
    val school_ranking: Int,
    val school_ranking_total: Int,
    val upgrade_notes: UpgradeNotes
) {
    data class UpgradeNotes(
        val title: String,
        val content: String
    )
}
