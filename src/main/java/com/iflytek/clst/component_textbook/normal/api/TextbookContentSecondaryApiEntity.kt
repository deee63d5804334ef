package com.iflytek.clst.component_textbook.normal.api

/**
 * The sub-units of a unit (`section-secondary-list`), each opened as a content list.
 */
data class TextbookContentSecondaryApiEntity(
    val section_rows: List<CourseUnitItemEntity>
) {
    data class CourseUnitItemEntity(
        val section_id: Int,
        val section_name: String,
        val completed_percent: Int
    )
}
