/*
 * Same shape as CommonItem: a mutable type code and type id pair.
 */
package com.iflytek.clst.component_ko.entity

data class CultureItem(
    var type_code: String,
    var type_id: Int
)
