/*
 * Immutable lesson record with lock state, stars, cover URL, status code and an unfinished flag.
 */
package com.iflytek.clst.component_ko.entity

import com.google.gson.annotations.SerializedName

data class HomeAILessonEntity(
    val lessonId: Int,
    val lessonLocked: Boolean,
    val lessonStars: Int,
    val lessonCoverUrl: String,
    val lessonStatus: Int,
    val lessonUnfinished: Boolean,
    @SerializedName(value = "lessonIntroduction", alternate = ["lesson_introduction"])
    val lessonIntroduction: String = ""
)
