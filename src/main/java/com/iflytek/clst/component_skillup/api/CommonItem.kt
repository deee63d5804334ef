/*
 * Pairs a type_code string with a numeric type_id, and both fields can be changed.
 */
package com.iflytek.clst.component_skillup.api

data class CommonItem(
    var type_code: String,
    var type_id: Int
)
