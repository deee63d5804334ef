/*
 * Holds one ranking result: the user's position, an overall figure, description texts and the
 * ranked entries.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

data class RankingCommonEntity(
    /** 具体描述 */
    var instruction: String = "",
    /** 用户排名 */
    var userRanking: Int,
    /** 总排名 */
    var totalRanking: Int,
    /** 提分总计 */
    var desc: String,
    /** 排名数据 */
    var items: List<RankingCommonItemEntity>
)
