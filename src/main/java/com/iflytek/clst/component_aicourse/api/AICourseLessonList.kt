package com.iflytek.clst.component_aicourse.api

/** The lessons of a course; an empty list means none. */
data class AICourseLessonList(val items: List<AICourseLesson>)
