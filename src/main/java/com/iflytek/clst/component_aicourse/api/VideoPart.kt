/*
 * Holds one video part's title, type, links and version.
 */
package com.iflytek.clst.component_aicourse.api

data class VideoPart(
    val grammar_caption_url:String,//语法字幕链接
    val part_title:String,
    val part_type:String,
    val video_url:String,
    val version:Int,//版本号
)
