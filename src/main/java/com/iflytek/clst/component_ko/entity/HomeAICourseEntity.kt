/*
 * Immutable course record holding completion flags, a recommended-lesson count and its lessons.
 */
package com.iflytek.clst.component_ko.entity

data class HomeAICourseEntity(
    val courseId: Int,
    val unfinishedTest: Boolean,
    val unfinishedRecommend: Boolean,
    val recommendLessonCount: Int,
    val neverFinishedTest: Boolean,
    val lessonList: List<HomeAILessonEntity>
)
