/*
 * Models a recording-time ranking payload: a MyRanking entry plus an optional ranking_list of
 * Ranking rows, each giving the duration as a Double and as ready-made text.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

data class SuRankingRecordingTimeEntity(
    var help_tips: String = "",
    val my_ranking: MyRanking,
    val ranking_list: List<Ranking>?
) {
    /**
     * ranking is a place out of ranking_total; unlike Ranking rows, this entry also carries
     * exercise_count.
     */
    data class MyRanking(
        val exercise_count: Int,
        val ranking: Int,
        val ranking_total: Int,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String,
        // 学生消耗录音时长
        val record_duration: Double,
        val record_duration_text: String
    )

    data class Ranking(
        val ranking: Int,
        // 学生消耗录音时长
        val record_duration: Double,
        val student_avatar: String,
        val student_id: Int,
        val student_nickname: String,
        val record_duration_text: String
    )
}
