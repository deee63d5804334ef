/*
 * Holds a homework preview detail response as Gson-mappable data: one Info block of homework
 * settings and a list of Topic entries, with no logic of its own.
 */
package com.iflytek.clst.component_homework.normal.home

import com.google.gson.annotations.SerializedName

data class HwPreviewDetailApiEntity(
    var info: Info,
    var topics: List<Topic>
)  {

    data class Info(
        var closing_at: String,
        @SerializedName("id") var homework_id: Int,
        @SerializedName("title") var homework_title: String,
        var publish_at: String,
        var send_source: String,
        var required_times: Int,
        var subtitle: Int,
        var translation: Int,
        var speech_speed: Int,
        var sample_answer: Int
    )

    /**
     * One entry per item in topics; flags such as is_completed and is_expired are held as Int, not
     * Boolean.
     */
    data class Topic(
        var is_completed: Int,
        var first_name: String,
        var is_expired: Int,
        var question_id: Int,
        var resource_id: Int,
        var paper_id: String,
        var resource_type: Int,
        var score: Int,
        var second_name: String,
        var third_name: String,
        var topic_id: Int,
        var topic_type: String,
        var limit_number: Int,
        var fourth_name: String? = null,
        var has_limit: Int,
        var examination_id: Long? = null,
        var hsk_level: Int? = null,
        val resourceUrl: String? = null,
        val version: Int = 0,
    )
}
