/*
 * Pairs a type code string with a numeric type id, both mutable.
 */
package com.iflytek.clst.component_ko.entity

data class CommonItem(
    var type_code: String,
    var type_id: Int
)
