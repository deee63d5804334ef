/*
 * Holds the poetry tabs, each named by a phase; the list may be null.
 */
package com.iflytek.clst.component_culture.api

// 诗词tab
data class PoetryRecTabEntity(
    val chinesePoetryTab: List<ChinesePoetryTab>?
) {
    /**
     * One tab, with its id, phase and display status.
     */
    data class ChinesePoetryTab(
        val id: Int,
        val showStatus: Int,
        val phase: String
    )
}
