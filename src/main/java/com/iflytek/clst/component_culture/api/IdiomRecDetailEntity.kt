/*
 * The idiom detail response. The loaders keep only its first detail row and map every
 * recommendation to a cover item keyed by the string form of its Long id.
 */
package com.iflytek.clst.component_culture.api

// 成语详情: content is a JSON list of clips (video, context)
data class IdiomRecDetailEntity(
    val idiomConferenceDetail: List<IdiomConferenceDetail>,
    val idiomConferenceRecommend: List<IdiomConferenceRecommend>
) {
    /**
     * content, coverUrl and source are nullable: a null content gives an error status, while a
     * null cover becomes "".
     */
    data class IdiomConferenceDetail(
        val content: String?,
        val coverUrl: String?,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val source: String?,
        val title: String
    )

    data class IdiomConferenceRecommend(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
