/*
 * Holds one ranking load result; a null success is shown as an error.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

data class SuRankingStatusData(
    var success: RankingCommonEntity? = null,
    var error: String? = null
)
