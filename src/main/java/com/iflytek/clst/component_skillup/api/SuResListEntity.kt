/*
 * Models the practice second-level page reply: one type id and name with a mutable list of
 * resources. Each resource carries progress, download, scoring and status fields. Its status
 * arrives as a raw Int.
 */
package com.iflytek.clst.component_skillup.api

import com.iflytek.library_business.entity.ResourceStatusTypes

/**
 * 练一练二级页面
 */
data class SuResListEntity(
    var type_id: Int,
    var type_name: String,
    var resources: MutableList<Resource>
) {
    /**
     * needDownload is the only field with a default, true when omitted.
     */
    data class Resource(
        var allow_used: Int,
        var complete_rate: Int,
        var is_completed: Int,
        var zip_file_url: String,
        var resource_id: Int,
        var resource_type: Int,
        var resource_code: String,
        var resource_title: String,
        var resource_version: Int,
        var question_count: Int,
        var root_path: String,
        var percent_score: Int,
        var star_level: Int,
        var total_score: Double,
        var needDownload: Boolean = true,
        val resource_status: Int
    ) {
        /**
         * Not stored: ResourceStatusTypes.from runs on each read.
         */
        val resourceStatusTypes: ResourceStatusTypes
            get() = ResourceStatusTypes.from(resource_status)
    }
}
