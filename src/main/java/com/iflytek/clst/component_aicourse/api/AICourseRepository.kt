/*
 * A process-wide singleton repository wraps a Retrofit service for the AI course screens: tabs,
 * course and lesson lists, lesson details, practice, testing and recommendation questions with
 * their logs, and answer submission. Each suspend call runs its request inside the inherited
 * callSafety and returns a KResult. The first four fetches build the service through
 * RetrofitManager.service on every call and unwrap with carryOutResponse. The remaining calls use
 * the lazily cached apiService and onResponse. submitQuestion picks one of three parameter shapes
 * and then delegates to submitUserAnswer.
 */
package com.iflytek.clst.component_aicourse.api

import com.iflytek.clst.question.QuestionEntity

import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/**
 * 智能课程模块 SERVER 类
 */
class AICourseRepository private constructor() : BaseRepository(){
    private val apiClazz = AICourseApiService::class.java
    /**
     * Built on first use and reused afterwards, but only by submitUserAnswer and the question and
     * log calls.
     */
    private val apiService by lazy { RetrofitManager.service(apiClazz) }

    companion object {
        /**
         * Volatile makes a fully constructed instance written under the lock visible to threads
         * that read it in the unlocked first check.
         */
        @Volatile
        private var instance: AICourseRepository? = null
        /**
         * Double-checked locking: the outer check skips the lock once the instance exists. The
         * inner check stops two threads that both saw null from each constructing a repository.
         */
        fun getInstance():AICourseRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AICourseRepository()
                    }
                }
            }
            // The instance cannot be null here because the block above assigns it, and nothing
            // shown ever clears it.
            return instance!!
        }
    }

    /**
     * 获取Tab列表数据
     */
    suspend fun fetchTabListData(parentId:Int) :KResult<AICourseTabList> = callSafety {
        RetrofitManager.service(apiClazz).fetchTabListData(parentId).carryOutResponse()
    }

    /**
     * 获取Tab列表下的课程列表数据
     */
    suspend fun fetchCurrentTabCourseList(directoryId:Int) :KResult<AICourseApiEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchCurrentTabCourseList(directoryId).carryOutResponse()
    }

    /**
     * 获取某一课程的课时列表集合
     */
    suspend fun fetchCourseLessonListData(courseId:Int) :KResult<AICourseLessonList> = callSafety {
        RetrofitManager.service(apiClazz).fetchCourseLessonListData(courseId).carryOutResponse()
    }

    /**
     * 获取指定课时的UI集合详情
     */
    suspend fun fetchLessonDetailData(lessonId:Int) :KResult<AcLessonDetail> = callSafety {
        RetrofitManager.service(apiClazz).fetchLessonDetailData(lessonId).carryOutResponse()
    }

    /**
     * 提交用户答案
     */
    suspend fun submitUserAnswer(params:SubmitQuestionParams):KResult<Boolean> = callSafety{
        apiService.submitUserAnswer(params).onResponse()
    }

    /**
     * Submits the user's answer to [question] ([bizQuestion] as the run gave it): a skip, a spoken
     * answer's evaluation, or a chosen / written answer with its score, marked here against the key.
     */
    suspend fun submitQuestion(
        question: QuestionEntity,
        guid: String,
        bizQuestion: QuestionEntityOfChoose,
        skip: Boolean
    ): KResult<Boolean> = submitUserAnswer(
        when {
            // Skip is tested first, so a skipped spoken question sends skip parameters, not
            // evaluation parameters.
            skip -> SubmitQuestionParams.ofSkipParams(question, guid, bizQuestion)
            question.questionType.isAudioEvaluate -> SubmitQuestionParams.ofEvaluateParams(question, guid, bizQuestion)
            else -> {
                // This writes the graded score into the caller's own QuestionEntity, so the change
                // outlives this call. It happens before ofParams receives the entity.
                question.userScore = question.questionType.dispatcher.getResult(question).score
                SubmitQuestionParams.ofParams(question, guid, bizQuestion)
            }
        }
    )

    /**
     * 获取智能练习日志
     */
    suspend fun getPracticeLogs(lessonId: Int,guid:String):KResult<QuestionLogOfPractice> = callSafety {
        apiService.getPracticeLogs(lessonId,guid).onResponse()
    }

    /**
     * 获取智能练习题目
     */
    suspend fun getPracticeQuestions(lessonId: Int,extract_flag:Int):KResult<AcLessonDetail> = callSafety {
        // extract_flag is passed through unchanged to the service.
        apiService.getPracticeQuestions(lessonId,extract_flag).onResponse()
    }

    /**
     * 获取智能练测题目
     */
    suspend fun getTestingQuestions(course_id: Int,extract_flag:Int):KResult<ChooseQuestionRespEntity> = callSafety {
        apiService.getTestingQuestions(course_id,extract_flag).onResponse()
    }

    /**
     * 获取智能练测日志
     */
    suspend fun getTestingLogs(course_id:Int,guid:String):KResult<QuestionLogOfTestingAndRecommend> = callSafety {
        apiService.getTestingLogs(course_id,guid).onResponse()
    }

    /** 获取智能推荐题目 */
    suspend fun getRecommendQuestions(course_id: Int,extract_flag:Int):KResult<ChooseQuestionRespEntity> = callSafety {
        apiService.getRecommendQuestions(course_id,extract_flag).onResponse()
    }

    /** 获取智能推荐日志 */
    suspend fun getRecommendLogs(course_id:Int,guid: String):KResult<QuestionLogOfTestingAndRecommend> = callSafety {
        apiService.getRecommendLogs(course_id,guid).onResponse()
    }

    /** 课堂日志 */
    suspend fun getKeTangLogs(lessonId: Int,guid: String):KResult<KeTangLog> = callSafety {
        // The classroom log is keyed by lesson and guid, like the practice log.
        apiService.getKeTangLogs(lessonId,guid).onResponse()
    }
}
