/*
 * Describes one lesson's result in a testing or recommend log; Gson fills star and score from
 * whichever of their accepted JSON names appears.
 */
package com.iflytek.clst.component_aicourse.api

import com.google.gson.annotations.SerializedName

data class QuestionLogItemOfTestingAndRecommend(
    val lesson_id: Int,
    val lesson_title: String,
    @SerializedName(value = "star", alternate = ["testing_star", "recommend_star"])
    val star: Double,
    val answer_result_items: List<AnswerResultItem>?,
    val video_part: VideoPart,
    @SerializedName(value = "score", alternate = ["testing_score", "recommend_score"])
    val score: Int
)
