/*
 * The traditional detail response. Unlike the classical, idiom, chinese-read and calligraphy
 * entities, its detail and recommendation ids are Strings.
 */
package com.iflytek.clst.component_culture.api

// 传统诵读详情: content is a JSON list of clips (video, context)
data class TraditionalRecDetailEntity(
    val traditionalReadDetail: List<TraditionalReadDetail>,
    val traditionalReadRecommend: List<TraditionalReadRecommend>
) {
    data class TraditionalReadDetail(
        val content: String?,
        val coverUrl: String?,
        val id: String,
        val playCount: Int,
        val praiseCount: Int,
        val source: String?,
        val title: String
    )

    /**
     * coverUrl is non-null here, while the detail row's cover may be null.
     */
    data class TraditionalReadRecommend(
        val coverUrl: String,
        val id: String,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
