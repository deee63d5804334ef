package com.iflytek.clst.component_pinyin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One pinyin: its name, whether its challenge was completed and with what score (0-100), and its
 * two packages: the exercise (cards, examples, practice) and the challenge.
 */
@Parcelize
data class PinyinResource(
    val pinyin_name: String,
    val is_completed: Int,
    val percent_score: Int,
    val exercise_resource: Resource,
    val challenge_resource: Resource
) : Parcelable {
    @Parcelize
    data class Resource(
        val resource_id: Int,
        val resource_code: String,
        val resource_version: Int,
        val zip_file_url: String
    ) : Parcelable
}
