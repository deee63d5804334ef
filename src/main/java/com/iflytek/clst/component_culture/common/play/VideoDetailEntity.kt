/*
 * Holds one video's detail data: URL, counts, cover, an optional source, related suggestion items
 * and an optional Part.
 */
package com.iflytek.clst.component_culture.common.play

import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity

data class VideoDetailEntity(
    var mark: String,
    var title: String,
    var videoUrl: String,
    var playCount: Int,
    var likeCount: Int,
    var cover: String,
    var source: String? = null,
    var suggestions: List<CrosswiseCoverContentEntity>,
    var part: Part? = null
) {
    /**
     * Pairs a video URL with its text content for each of read, explain and write.
     */
    data class Part(
        var readVideoUrl: String,
        var readContent: String,
        var explainVideoUrl: String,
        var explainContent: String,
        var writeVideoUrl: String,
        var writeContent: String
    )
}
