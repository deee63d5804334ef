/*
 * The chinese-read detail response. emitNormalDetail uses its first detail row and maps the
 * recommendations unchanged in order.
 */
package com.iflytek.clst.component_culture.api

// 中华读书详情: content is a JSON list of clips (video, context)
data class NormalRecDetailEntity(
    val chineseReadDetail: List<ChineseReadDetail>,
    val chineseReadRecommend: List<ChineseReadRecommend>
) {
    /**
     * When this list is empty, emitDetail has no row to use and emits the "empty list" error.
     */
    data class ChineseReadDetail(
        val content: String?,
        val coverUrl: String?,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val source: String?,
        val title: String
    )

    data class ChineseReadRecommend(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
