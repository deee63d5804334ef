/*
 * Describes one section for display; its completion percent is zero unless it is given.
 */
package com.iflytek.clst.component_ko.entity

data class TextbookSectionEntity(
    val sectionId: Int,
    val sectionName: String,
    val sectionCoverUrl: String,
    val completedPercent: Int = 0
)
