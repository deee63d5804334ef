/*
 * The recitation home response, with three nullable lists. Classical and chinese-read items share
 * HomeItem with Long ids, while traditional items use String ids.
 */
package com.iflytek.clst.component_culture.api

// 朗颂首页：古文背诵、传统诵读、中华读书
data class RecitationHomeEntity(
    val classicalReadHome: List<HomeItem>?,
    val traditionalReadHome: List<TraditionalItem>?,
    val chineseReadHome: List<HomeItem>?
) {
    data class HomeItem(
        val id: Long,
        val coverUrl: String?,
        val title: String,
        val playCount: Int,
        val praiseCount: Int
    )

    /** Traditional recitations are keyed by a text id. */
    data class TraditionalItem(
        val id: String,
        val coverUrl: String?,
        val title: String,
        val playCount: Int,
        val praiseCount: Int
    )
}
