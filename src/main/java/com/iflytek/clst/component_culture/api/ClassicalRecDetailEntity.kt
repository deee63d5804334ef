/*
 * The classical detail response, with a detail list and a recommendation list, each keyed by a
 * Long id.
 */
package com.iflytek.clst.component_culture.api

// 古文背诵详情: content is a JSON list of clips (video, context)
data class ClassicalRecDetailEntity(
    val classicalReadDetail: List<ClassicalReadDetail>,
    val classicalRecommend: List<ClassicalRecommend>
) {
    /**
     * emitDetail parses content into clips and plays only the first one; a null or unreadable
     * content becomes an error status.
     */
    data class ClassicalReadDetail(
        val content: String?,
        val coverUrl: String?,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val source: String?,
        val title: String
    )

    data class ClassicalRecommend(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
