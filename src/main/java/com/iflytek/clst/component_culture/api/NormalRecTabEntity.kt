/*
 * Holds the reading-type tabs; the tab list may be null.
 */
package com.iflytek.clst.component_culture.api

// 朗读类型tab
data class NormalRecTabEntity(
    val chineseReadTab: List<ChineseReadTab>?
) {
    /**
     * One tab, with its id, theme and display status.
     */
    data class ChineseReadTab(
        val id: Int,
        val showStatus: Int,
        val theme: String
    )
}
