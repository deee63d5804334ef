/*
 * The calligraphy detail response. emitCalligraphyDetail keeps only the first detail row and turns
 * each recommendation into a cover item whose Long id becomes a string.
 */
package com.iflytek.clst.component_culture.api

// 书法详情: content is a JSON list of clips (video, context)
data class CalligraphyRecDetailEntity(
    val chineseCalligraphyDetail: List<ChineseCalligraphyDetail>,
    val chineseCalligraphyRecommend: List<ChineseCalligraphyRecommend>
) {
    /**
     * A null coverUrl becomes "" in emitDetail, while a null source is passed through unchanged.
     */
    data class ChineseCalligraphyDetail(
        val content: String?,
        val coverUrl: String?,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val source: String?,
        val title: String
    )

    data class ChineseCalligraphyRecommend(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
