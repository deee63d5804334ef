package com.iflytek.clst.component_ko.entity

/**
 * The grammar part of an AI-course lesson's detail: the lesson it belongs to, its introduction
 * video, the key (URL) of its grammar resource zip, and the introduction images.
 */
data class LessonGrammar(
    val lessonId: Int = 0,
    val lessonName: String? = null,
    val introductionVideoUrl: String? = null,
    val introductionVideoUrlKey: String? = null,
    val wordIntroductionImage: String? = null,
    val lessonWordIntroductionImage: String? = null,
    val grammarUsageImage: String? = null,
    val lessonPracticeImage: String? = null,
)
