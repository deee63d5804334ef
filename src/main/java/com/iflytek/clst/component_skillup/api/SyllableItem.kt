/*
 * Holds one type entry: a code string, numeric id and name.
 */
package com.iflytek.clst.component_skillup.api

data class SyllableItem(
    var type_code: String,
    var type_id: Int,
    var type_name: String
)
