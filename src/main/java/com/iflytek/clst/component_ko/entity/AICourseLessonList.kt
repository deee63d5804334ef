/*
 * Wraps a list of lessons in a single object under items.
 */
package com.iflytek.clst.component_ko.entity

data class AICourseLessonList(val items: List<AICourseLesson>)
