/*
 * Declares the skill-up module's HTTP endpoints for Retrofit, which builds the implementation.
 * Each suspend function performs one request and returns the decoded body. Most replies come
 * wrapped in BaseResponse. fetchParaphrase is the exception: it decodes the JSON straight into its
 * entity and takes its full address from the caller through @Url. Values marked @Query are
 * appended to the URL, and values marked @Field or @FieldMap travel as a form body. On a non-2xx
 * status, these suspend calls throw HttpException instead of returning.
 */
package com.iflytek.clst.component_skillup.api

import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingExeCountEntity
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingExeScoreEntity
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingRecordingTimeEntity
import com.iflytek.clst.component_skillup.skillup.strokes.ParaphraseJsonEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportDetailEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportExeDayEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportHwDayEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportMonthEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportUserEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyAddPlanParamsEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyLearnedWordsResponse
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanApiEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanDetailEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyTodayWordsEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyTodayWordsResponse
import com.iflytek.library_business.net.BaseResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The skill-up module's server calls (paths in URLConstants.kt). */
interface SuApiService {

    // home
    @GET(URL_GET_SU_AUTHORIZE_LIST)
    suspend fun fetchFuncAuthorizeList(): BaseResponse<FuncAuthorizeData>

    @GET(URL_GET_HOME_BANNER)
    suspend fun fetchBannerList(): BaseResponse<HomeBannerData>

    /**
     * Takes no parameters; the count arrives as PushMsgNumData inside BaseResponse.
     */
    @GET(URL_GET_MSG_NUM)
    suspend fun fetchUnreadMsgNum(): BaseResponse<PushMsgNumData>

    // skill books
    @GET(URL_GET_SU_RESOURCE_LIST)
    suspend fun fetchResList(@Query("type_id") typeId: Int): BaseResponse<SuResourcesResponse>

    // strokes
    @GET(URL_GET_SU_SEARCH_CHINESE)
    suspend fun searchChinese(@Query("words") words: String): BaseResponse<String>

    /** A character's meaning: a plain JSON file on the static host. */
    @GET
    suspend fun fetchParaphrase(@Url url: String): ParaphraseJsonEntity

    // study report
    @GET(URL_GET_STUDY_REPORT_USER_DATA)
    suspend fun fetchSRBaseData(): BaseResponse<StudyReportUserEntity>

    /**
     * Both values are sent as plain integers converted with toString, so month 3 goes out as
     * month=3, with no leading zero.
     */
    @GET(URL_GET_STUDY_REPORT_USER_MONTH_DATA)
    suspend fun fetchSRMonthData(@Query("year") year: Int, @Query("month") month: Int): BaseResponse<StudyReportMonthEntity>

    /**
     * date is sent exactly as the caller formats it; Retrofit only URL-encodes it.
     */
    @GET(URL_GET_STUDY_REPORT_USER_EXE_DAYILY_DATA)
    suspend fun fetchSRExeDayLog(@Query("date") date: String): BaseResponse<StudyReportExeDayEntity>

    @GET(URL_GET_STUDY_REPORT_USER_HW_DAYILY_DATA)
    suspend fun fetchSRHomeworkDayLog(@Query("date") date: String): BaseResponse<StudyReportHwDayEntity>

    /**
     * All four parameters are required by their Kotlin types and are sent together; the Kotlin
     * name resId goes out as resource_id.
     */
    @GET(URL_GET_STUDY_REPORT_EXE_DETAIL_DATA)
    suspend fun fetchSRExeDetailDailyData(
        @Query("type") type: String,
        @Query("date") date: String,
        @Query("guid") guid: String,
        @Query("resource_id") resId: Int
    ): BaseResponse<StudyReportDetailEntity>

    /**
     * Homework detail is addressed by topic_id and date, and decodes into the same
     * StudyReportDetailEntity as the exercise detail above.
     */
    @GET(URL_GET_STUDY_REPORT_HW_DETAIL_DATA)
    suspend fun fetchSRHwDetailDailyData(
        @Query("topic_id") topicId: Int,
        @Query("date") date: String
    ): BaseResponse<StudyReportDetailEntity>

    // ranking; time_type 1 year, 2 month, 3 total
    @GET(URL_GET_SU_RANKING_EXE_SCORE)
    suspend fun fetchRankingExeScore(@Query("time_type") timeType: Int): BaseResponse<SuRankingExeScoreEntity>

    /**
     * Uses the same time_type query as the score ranking; for example, fetchRankingExeCount(2)
     * requests ?time_type=2.
     */
    @GET(URL_GET_SU_RANKING_EXE_COUNT)
    suspend fun fetchRankingExeCount(@Query("time_type") timeType: Int): BaseResponse<SuRankingExeCountEntity>

    @GET(URL_GET_SU_RANKING_RECORDING_TIME)
    suspend fun fetchRankingRecordTime(@Query("time_type") timeType: Int): BaseResponse<SuRankingRecordingTimeEntity>

    // translator
    @FormUrlEncoded
    @POST(URL_POST_SU_TRANSLATOR_LEARNED)
    suspend fun postTranslatorPractiseLog(@FieldMap fields: Map<String, String>): BaseResponse<String>

    // word study (vocabulary plans)
    @GET(URL_GET_SU_WORDSTUDY_PLAN_DATA)
    suspend fun fetchPlanList(): BaseResponse<SuWordStudyPlanApiEntity>

    /**
     * Takes no parameters; the reply decodes into SuWordStudyAddPlanParamsEntity.
     */
    @GET(URL_GET_SU_WORDSTUDY_ADD_PLAN_DATA)
    suspend fun fetchAddPlanParams(): BaseResponse<SuWordStudyAddPlanParamsEntity>

    @FormUrlEncoded
    @POST(URL_POST_SU_WORDSTUDY_ADD_PLAN)
    suspend fun addPlan(
        @Field("type") type: String,
        @Field("level") level: Int,
        @Field("name") name: String,
        @Field("daily_number") number: Int
    ): BaseResponse<String>

    /**
     * Only plan_id, name and daily_number are sent, so this call carries no type or level.
     */
    @FormUrlEncoded
    @POST(URL_POST_SU_WORDSTUDY_EDIT_PLAN)
    suspend fun editPlan(
        @Field("plan_id") planId: Int,
        @Field("name") name: String,
        @Field("daily_number") number: Int
    ): BaseResponse<String>

    /**
     * Sends only plan_id as a form field; the reply body is a String.
     */
    @FormUrlEncoded
    @POST(URL_POST_SU_WORDSTUDY_DELETE_PLAN)
    suspend fun deletePlan(@Field("plan_id") planId: Int): BaseResponse<String>

    @GET(URL_GET_SU_WORDSTUDY_PLAN_DETAIL)
    suspend fun fetchPlanDetail(@Query("plan_id") planId: Int): BaseResponse<SuWordStudyPlanDetailEntity>

    /**
     * This and fetchTodayChallengeData both take a plan_id and decode into
     * SuWordStudyTodayWordsResponse; only their paths differ.
     */
    @GET(URL_GET_SU_WORDSTUDY_TODAY_WORDS_LOG)
    suspend fun fetchTodayWords(@Query("plan_id") planId: Int): BaseResponse<SuWordStudyTodayWordsResponse>

    @GET(URL_GET_SU_WORDSTUDY_CHALLENGE_LOG)
    suspend fun fetchTodayChallengeData(@Query("plan_id") planId: Int): BaseResponse<SuWordStudyTodayWordsResponse>

    /**
     * Sends plan_id in a form body, not in the query.
     */
    @FormUrlEncoded
    @POST(URL_GET_SU_WORDSTUDY_CHALLENGE_SUCCESS)
    suspend fun finishChallenge(@Field("plan_id") planId: Int): BaseResponse<String>

    /**
     * Needs both plan_id and word_id, and decodes into a single SuWordStudyTodayWordsEntity rather
     * than the Response type used above.
     */
    @GET(URL_GET_SU_WORDSTUDY_LEARNED_LOG)
    suspend fun fetchLearnedLog(
        @Query("plan_id") planId: Int,
        @Query("word_id") wordId: Int
    ): BaseResponse<SuWordStudyTodayWordsEntity>

    /**
     * plan_id goes in the query; the reply decodes into SuWordStudyLearnedWordsResponse.
     */
    @GET(URL_POST_SU_WORDSTUDY_LEARNED_WORDS)
    suspend fun fetchLearnedWords(@Query("plan_id") planId: Int): BaseResponse<SuWordStudyLearnedWordsResponse>

    /** One answered word; the fields travel in the query, the recording (if any) as the body part. */
    @Multipart
    @POST
    suspend fun uploadLog(
        @Url url: String,
        @QueryMap fields: Map<String, String>,
        @Part record: MultipartBody.Part
    ): BaseResponse<String>

    /** The same without a recording. */
    @FormUrlEncoded
    @POST
    suspend fun uploadLogForm(@Url url: String, @FieldMap fields: Map<String, String>): BaseResponse<String>
}
