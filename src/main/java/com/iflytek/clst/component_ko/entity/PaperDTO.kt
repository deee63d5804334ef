package com.iflytek.clst.component_ko.entity

/**
 * The mock papers of one mock type (v1/examination/paperList).
 */
data class PaperDTO(
    val paperList: List<PaperEntity>
)
