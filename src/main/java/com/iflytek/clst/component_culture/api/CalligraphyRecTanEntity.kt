/*
 * The calligraphy tab response; the list is nullable, so readers must handle a response with no
 * tabs.
 */
package com.iflytek.clst.component_culture.api

// 书法tab
data class CalligraphyRecTanEntity(
    val chineseCalligraphyTab: List<ChineseCalligraphyTab>?
) {
    data class ChineseCalligraphyTab(
        val id: Int,
        val showStatus: Int,
        val font: String
    )
}
