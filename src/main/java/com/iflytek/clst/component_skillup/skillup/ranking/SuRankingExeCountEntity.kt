/*
 * Models an exercise-count leaderboard: the caller's own entry, which also carries ranking_total,
 * plus an optional list of other students' entries.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

data class SuRankingExeCountEntity(
    var help_tips: String = "",
    val my_ranking: MyRanking,
    val ranking_list: List<Ranking>?
) {
    data class Ranking(
        val exercise_count: Int,
        val ranking: Int,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String
    )

    data class MyRanking(
        val exercise_count: Int,
        val ranking: Int,
        val ranking_total: Int,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String
    )
}
