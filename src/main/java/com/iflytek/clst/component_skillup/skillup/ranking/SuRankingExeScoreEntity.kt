/*
 * Models a score leaderboard shaped like the exercise-count one, with score in place of
 * exercise_count in both the caller's entry and the list entries.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

data class SuRankingExeScoreEntity(
    var help_tips: String = "",
    val my_ranking: MyRanking,
    val ranking_list: List<Ranking>?
) {
    data class Ranking(
        val ranking: Int,
        val score: Int,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String
    )

    data class MyRanking(
        val ranking: Int,
        val ranking_total: Int,
        val score: Int,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String
    )
}
