/*
 * Describes one resource by id, type, code, title, zip file URL and integer version, all
 * read-only.
 */
package com.iflytek.clst.component_ko.entity

data class DailyResourceEntity(
    val resource_id: Int,
    val resource_type: Int,
    val resource_code: String,
    val resource_title: String,
    val zip_file_url: String,
    val resource_version: Int
)
