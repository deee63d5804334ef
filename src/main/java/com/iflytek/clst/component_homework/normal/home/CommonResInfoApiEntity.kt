/*
 * Wraps one resource description under a resource field, with snake_case names. question_version
 * is the only optional field and defaults to null in the constructor.
 */
package com.iflytek.clst.component_homework.normal.home

data class CommonResInfoApiEntity(val resource: Resource) {
   data class Resource(
       val topic_type :String,
        val resource_code: String,
        val resource_id: Int,
        val resource_title: String,
        val resource_type: Int,
        val resource_version: Int,
        val resource_zip_file_url: String,
        val root_path: String,
        val resource_type_code: String,
        val resource_file_name: String,
        val question_version: Int? = null
    )
}
