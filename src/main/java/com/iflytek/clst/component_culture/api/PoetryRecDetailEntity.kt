/*
 * Holds a poem's detail together with recommended poems; both lists are non-null, but their
 * elements may be null.
 */
package com.iflytek.clst.component_culture.api

data class PoetryRecDetailEntity(
    val chinesePoetryDetail: List<ChinesePoetryDetail?>,
    val chinesePoetryRecommend: List<ChinesePoetryRecommend?>
) {
    /**
     * The full poem, with its text and source as well as its counts.
     */
    data class ChinesePoetryDetail(
        val content: String,
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val source: String,
        val title: String
    )

    /**
     * Carries the same fields as NormalRecListEntity.Task.
     */
    data class ChinesePoetryRecommend(
        val coverUrl: String,
        val id: Long,
        val playCount: Int,
        val praiseCount: Int,
        val title: String
    )
}
