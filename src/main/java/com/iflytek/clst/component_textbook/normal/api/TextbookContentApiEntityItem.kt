package com.iflytek.clst.component_textbook.normal.api

/**
 * One category (a tab of the content list) of a unit's resources (`section-resource-list`).
 * interactivity_mode "practice" marks categories answered with the textbook logic.
 */
data class TextbookContentApiEntityItem(
    val category_id: Int,
    val category_name: String,
    val interactivity_mode: String?,
    val items: List<Item>
) {
    /**
     * One resource: its zip (zip_file_url, resource_version), type (resource_type, the question
     * symbol code) and the user's progress (complete_rate 0..100, percent_score, is_completed).
     */
    data class Item(
        val resource_id: Int,
        val resource_code: String,
        val resource_type: Int,
        val resource_title: String,
        val resource_icon: String,
        val question_version: Int?,
        val zip_file_url: String,
        val resource_version: Int,
        val is_completed: Int,
        val complete_rate: Int,
        val percent_score: Int
    )
}
