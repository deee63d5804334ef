/*
 * Declares the course module's Retrofit endpoints as suspend functions, so each must be called
 * from a coroutine and returns the server's answer wrapped in BaseResponse. Navigation goes from
 * tabs under a parent id, to the courses of a directory, to the lessons of a course, then to a
 * lesson's video and question parts. Answers go up in a POST body, and each log call pairs an id
 * with a guid.
 */
package com.iflytek.clst.component_aicourse.api

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AICourseApiService {
    @GET("v1/ai/course/tablist")
    suspend fun fetchTabListData(@Query("parent_id") parentId: Int): BaseResponse<AICourseTabList>

    @GET("v1/ai/course/index")
    suspend fun fetchCurrentTabCourseList(@Query("directory_id") directoryId: Int): BaseResponse<AICourseApiEntity>

    @GET("v1/ai/course/exercise/index")
    suspend fun fetchCourseLessonListData(@Query("course_id") courseId: Int): BaseResponse<AICourseLessonList>

    @GET("v1/ai/course/exercise/video/part")
    suspend fun fetchLessonDetailData(@Query("lesson_id") lessonId: Int): BaseResponse<AcLessonDetail>

    /**
     * extract_flag is passed through as given; the same flag appears on the recommend and testing
     * question calls.
     */
    @GET("v1/ai/course/exercise/question/part")
    suspend fun getPracticeQuestions(@Query("lesson_id") lessonId: Int,@Query("extract_flag") extract_flag: Int): BaseResponse<AcLessonDetail>

    @POST("v1/ai/course/answer/submit")
    suspend fun submitUserAnswer(@Body params: SubmitQuestionParams): BaseResponse<Boolean>

    @GET("v1/ai/course/exercise/consolidation/logs")
    suspend fun getPracticeLogs(@Query("lesson_id") lessonId: Int,@Query("guid") guid:String): BaseResponse<QuestionLogOfPractice>

    /**
     * Recommend and testing share ChooseQuestionRespEntity for questions and
     * QuestionLogOfTestingAndRecommend for logs, and differ only in path.
     */
    @GET("v1/ai/course/recommend/index")
    suspend fun getRecommendQuestions(@Query("course_id") course_id: Int,@Query("extract_flag") extract_flag: Int): BaseResponse<ChooseQuestionRespEntity>

    @GET("v1/ai/course/recommend/paper")
    suspend fun getRecommendLogs(@Query("course_id") course_id: Int,@Query("guid") guid: String): BaseResponse<QuestionLogOfTestingAndRecommend>

    @GET("v1/ai/course/testing/index")
    suspend fun getTestingQuestions(@Query("course_id") course_id: Int,@Query("extract_flag") extract_flag: Int): BaseResponse<ChooseQuestionRespEntity>

    @GET("v1/ai/course/testing/paper")
    suspend fun getTestingLogs(@Query("course_id") course_id: Int,@Query("guid") guid: String): BaseResponse<QuestionLogOfTestingAndRecommend>

    @GET("v1/ai/course/exercise/review/logs")
    suspend fun getKeTangLogs(@Query("lesson_id") lessonId: Int,@Query("guid") guid:String): BaseResponse<KeTangLog>

}
