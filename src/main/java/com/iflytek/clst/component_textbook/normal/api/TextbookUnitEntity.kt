/*
 * Holds a unit's chapter level and its flattened section items; each item maps its raw
 * resource_status code to a ResourceStatusTypes value through from, recomputed on every read.
 */
package com.iflytek.clst.component_textbook.normal.api

import com.iflytek.library_business.entity.ResourceStatusTypes

data class TextbookUnitEntity(
    var multi_level_chapter: Int,
    var section_rows: List<CourseUnitItemEntity>,
) {
    data class CourseUnitItemEntity(
        var section_id: Int,
        var section_name: String,
        var section_pic: String,
        var completed_percent: Int,
        val resource_status: Int
    ) {
        val resourceStatusTypes: ResourceStatusTypes get() {
            return ResourceStatusTypes.from(resource_status)
        }
    }
}
