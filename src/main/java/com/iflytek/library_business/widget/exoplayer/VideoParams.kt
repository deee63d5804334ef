package com.iflytek.library_business.widget.exoplayer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a lesson video screen plays: the video, the code of its grammar resource (which holds the
 * grammar points and caption files), the course and lesson it belongs to, and its captions once
 * read.
 */
@Parcelize
data class VideoParams(
    var videoUrl: String = "",
    var resourceCode: String = "",
    var courseId: Int = 0,
    var lessonId: Int = 0,
    var captions: Captions? = null
) : Parcelable {

    /** Caption file paths per language; empty when the resource has none for that language. */
    @Parcelize
    data class Captions(
        val pinyinCaptionUri: String = "",
        val enCaptionUri: String = "",
        val jaCaptionUri: String = "",
        val koCaptionUri: String = "",
        val zhCaptionUri: String = ""
    ) : Parcelable
}
