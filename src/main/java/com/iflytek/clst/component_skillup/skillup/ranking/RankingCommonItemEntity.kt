package com.iflytek.clst.component_skillup.skillup.ranking

/**
 * @description 单个排名数据
 */
data class RankingCommonItemEntity(
    /** 排名 */
    var ranking: Int,
    /** 头像 */
    var avatar: String,
    /** 学生名 */
    var studentName: String,
    /** 提分 */
    var studentDesc: String
)
