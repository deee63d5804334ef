/*
 * Has the same fields as CommonItem but is a separate type, so a CultureItem never equals a
 * CommonItem.
 */
package com.iflytek.clst.component_skillup.api

data class CultureItem(
    var type_code: String,
    var type_id: Int
)
