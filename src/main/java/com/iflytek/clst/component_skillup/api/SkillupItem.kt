/*
 * Pairs a numeric type id with a type name, and unlike PinyinItem it is not Parcelable.
 */
package com.iflytek.clst.component_skillup.api

data class SkillupItem(
    var type_id: Int,
    var type_name: String
)
