package com.iflytek.clst.component_culture.common.list

/**
 * One tab: id becomes the list fragment's part id and tabName becomes its tab title.
 */
data class CultureCommonTabEntity(
    // id
    var id: Int,
    // Tab 名称
    var tabName: String
)
