/*
 * Turns a fetched course list into home-screen course data. It takes the first course, loads that
 * course's lessons in the view model's coroutine scope, and maps each lesson into a display
 * entity. It then posts either the assembled course or a network error to the view model's course
 * data. Both outcomes use postValue, so they can be set from the background coroutine.
 */
package com.iflytek.clst.component_ko.main

import androidx.lifecycle.viewModelScope
import com.iflytek.clst.component_ko.entity.AICourseApiEntity
import com.iflytek.clst.component_ko.entity.AICourseLessonList
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.HomeAILessonEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import kotlinx.coroutines.launch

class CourseListSuccessHandler (
    private val viewModel: KoViewModel
) : Function1<AICourseApiEntity, Unit> {

    override fun invoke(courseData: AICourseApiEntity) {
        // Only the first course is used. An empty list gives null, nothing is posted, and
        // observers keep their previous value.
        val course = courseData.course_list.getOrNull(0)
        course?.let {
            // The lesson fetch suspends, so it runs in the view model's scope, which is cancelled
            // when the view model is cleared.
            viewModel.viewModelScope.launch {
                val lessonResult = viewModel.repository.fetchCourseLessonListData(it.course_id)
                lessonResult.success { lessonData: AICourseLessonList ->
                        val result = arrayListOf<HomeAILessonEntity>()
                        // Lessons keep the response order. A lesson_unlock of 0 marks a lesson
                        // locked, and any other value leaves it unlocked.
                        lessonData.items.forEach { item ->
                            result.add(
                                HomeAILessonEntity(
                                    lessonId = item.lesson_id,
                                    lessonLocked = item.lesson_unlock == 0,
                                    lessonStars = item.lesson_stars,
                                    lessonCoverUrl = item.ph_picture_url,
                                    lessonStatus = item.lesson_status,
                                    lessonUnfinished = item.is_unanswered_exercise,
                                    lessonIntroduction = item.lesson_introduction
                                )
                            )
                        }
                        viewModel._aiCourseData.postValue(
                            KResult.Success(
                                HomeAICourseEntity(
                                    courseId = it.course_id,
                                    unfinishedTest = it.is_unanswered_test,
                                    unfinishedRecommend = it.is_unanswered_recommend,
                                    recommendLessonCount = it.not_mastered_number,
                                    neverFinishedTest = it.is_test_button_gray,
                                    lessonList = result,
                                )
                            )
                        )
                    }
                // A failed lesson fetch reports the same generic network error as a failed
                // course-list fetch.
                lessonResult.fail {
                        viewModel._aiCourseData.postValue(
                            KResult.Error(KResult.Error.TYPE_NET, "Net Error")
                        )
                    }
            }
        }
    }

}
