/*
 * Summarizes a course's testing or recommend log; lesson_list is read from list or either
 * type-specific key and is nullable, so callers must handle null.
 */
package com.iflytek.clst.component_aicourse.api

import com.google.gson.annotations.SerializedName

data class QuestionLogOfTestingAndRecommend(
    val course_id: Int,
    val course_title: String,
    val total_score: Int,
    val is_unanswered_recommend: Boolean,
    val weakness_num: Int,
    val evaluation_star: Double,
    val lesson_num: Int,
    @SerializedName(value = "list", alternate = ["recommend_lesson_item_list", "test_lesson_item_list"])
    val lesson_list: List<QuestionLogItemOfTestingAndRecommend>?
)
