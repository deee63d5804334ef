/*
 * Immutable record of one paper's level, names, scores, statuses and resource link; only paperId,
 * levelName, version and timeFull are non-null, the last two defaulting to 0.
 */
package com.iflytek.clst.component_ko.entity

data class PaperEntity(
    val paperId: Long,
    val levelId: Long?,
    val name: String?,
    val nameTrans: String?,
    val scoreFull: Float?,
    val seq: Int?,
    val iconUrl: String?,
    val levelName: String,
    val scoreTotal: Float?,
    val emulateScoreTotal: Float?,
    val resourceUrl: String?,
    val version: Int = 0,
    val timeFull: Int = 0,
    val paperStatus: Int?,
    val emulatePaperStatus: Int?,
)
