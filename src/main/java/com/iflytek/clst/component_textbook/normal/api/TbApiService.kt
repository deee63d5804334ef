/*
 * Declares the textbook HTTP endpoints for Retrofit as suspend functions, so callers run them from
 * coroutines and get each result inside a BaseResponse wrapper. The paths are relative strings
 * held in the constants below, and Retrofit resolves them against the base URL it was built with.
 * Most textbook paths share the v1/textbook prefix, while book selection and the recommendation
 * and analysis calls sit under other prefixes.
 */
package com.iflytek.clst.component_textbook.normal.api

import com.iflytek.clst.component_textbook.normal.subject.SubjectPracticeLogApiEntity
import com.iflytek.clst.question.QuestionJEntity
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// 智能推荐
private const val URL_GET_RECOMMEND = "v1/recommendation/recommend"

// 智能解析
private const val URL_GET_ANALYSIS = "v1/recommendation/analysis"

/**
 * This value is put into each v1/textbook path as a compile-time constant, so renaming it moves
 * all of those endpoints together but leaves choose-course and the recommendation paths unchanged.
 */
const val URL_TEXTBOOK = "textbook"
// 获取当前教材信息
const val URL_GET_COURSE_MY_CURRENT = "v1/${URL_TEXTBOOK}/my-current-book"

// 获取所有的教材信息
const val URL_GET_ALL_TEXTBOOKS = "v1/${URL_TEXTBOOK}/my-school-books"

// 更新当前教材
const val URL_POST_SELECT_TEXTBOOK = "v1/homepage/choose-course"

// 获取教材类目列表
const val URL_GET_COURSE_UNIT_LIST = "v1/${URL_TEXTBOOK}/section-list"

// 获取具体题目内容
const val URL_GET_TEXTBOOK_CONTENT_LIST = "v1/${URL_TEXTBOOK}/section-resource-list"

// 获取具体题目内容
const val URL_GET_TEXTBOOK_SECONDARY_CONTENT_LIST = "v1/${URL_TEXTBOOK}/section-secondary-list"

// 学生练习记录
const val URL_GET_TEXTBOOK_PRACTICE_LOG = "v1/${URL_TEXTBOOK}/get-exercise-logs"

// 上次练习记录
const val URL_GET_TEXTBOOK_RESULT_LOG = "v1/${URL_TEXTBOOK}/get-previous-result"

interface TbApiService {
    @GET(URL_GET_COURSE_MY_CURRENT)
    suspend fun fetchCurrentTextbookInfo(): BaseResponse<TextbookCurrentTextbookApiEntity>

    @GET(URL_GET_ALL_TEXTBOOKS)
    suspend fun fetchAllTextbooks(): BaseResponse<TextbookAllResApiEntity>

    @POST(URL_POST_SELECT_TEXTBOOK)
    @FormUrlEncoded
    suspend fun selectTextbook(@Field("ids") branchId: Int): BaseResponse<String>

    @GET(URL_GET_TEXTBOOK_CONTENT_LIST)
    suspend fun fetchTextbookContentList(@Query("section_id") sectionId: Int): BaseResponse<List<TextbookContentApiEntityItem>>

    /**
     * The argument is sent as the book_id query key, the same key name that
     * TextbookAllResApiEntity uses for its book ids.
     */
    @GET(URL_GET_COURSE_UNIT_LIST)
    suspend fun fetchCurrentTextbookList(@Query("book_id") branchId: Int): BaseResponse<TextbookUnitEntity>

    @GET(URL_GET_TEXTBOOK_PRACTICE_LOG)
    suspend fun fetchPracticeLog(@Query("resource_id") resourceId: Int): BaseResponse<SubjectPracticeLogApiEntity>

    @GET(URL_GET_TEXTBOOK_RESULT_LOG)
    suspend fun fetchResultLog(
        @Query("resource_id") resourceId: Int,
        @Query("guid") guid: String
    ): BaseResponse<SubjectPracticeLogApiEntity>

    @GET(URL_GET_TEXTBOOK_SECONDARY_CONTENT_LIST)
    suspend fun fetchSecondaryList(@Query("section_id") sectionId: Int): BaseResponse<TextbookContentSecondaryApiEntity>

    @GET(URL_GET_RECOMMEND)
    suspend fun getSmartRecommend(
        @Query("recommend") recommend: String,
        @Query("type") type: String
    ): BaseResponse<List<QuestionJEntity>>

    /**
     * Unlike getSmartRecommend, type is an Int here; Retrofit writes either kind as plain query
     * text.
     */
    @GET(URL_GET_ANALYSIS)
    suspend fun getSmartAnalysis(
        @Query("key") key: String,
        @Query("type") type: Int
    ): BaseResponse<AnalysisResultDTO>
}
