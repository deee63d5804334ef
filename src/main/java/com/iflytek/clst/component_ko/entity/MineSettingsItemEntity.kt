package com.iflytek.clst.component_ko.entity

/**
 * One settings row: its type, the text (or avatar URL) shown and an optional text colour.
 */
data class MineSettingsItemEntity(
    val type: SettingsType,
    var content: String = "",
    val subContent: String? = null
)
