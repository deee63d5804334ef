/*
 * Declares the culture endpoints as Retrofit suspend calls; each answers a BaseResponse, which
 * CultureCommonRepository unwraps into a KResult. The classical, chinese-read, poetry, idiom and
 * calligraphy sections each have a tab, a list and a detail call. In each of these, the list takes
 * an Int and the detail takes the item id as a String. Liking takes two steps: praise answers a
 * ticket, and cancelPraise must send that ticket back with the same video id.
 */
package com.iflytek.clst.component_culture.api

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The culture video calls: the recitation home, each section's tabs, lists and details, and the
 * play count and likes of a video.
 */
interface CuApiService {
    /**
     * The home call takes no parameters and answers three nullable section lists.
     */
    @GET("v1/culture/recitation/home")
    suspend fun fetRecitationHome(): BaseResponse<RecitationHomeEntity>

    // 古文背诵
    @GET("v1/culture/classical-read/tab")
    suspend fun fetClassicalRecitationTab(): BaseResponse<ClassicalRecTabEntity>

    /**
     * part_id is sent as a query parameter. Every list call here answers the shared
     * NormalRecListEntity shape.
     */
    @GET("v1/culture/classical-read/list")
    suspend fun fetClassicalRecitationList(@Query("part_id") partId: Int): BaseResponse<NormalRecListEntity>

    @GET("v1/culture/classical-read/detail")
    suspend fun fetClassicalRecitationDetail(@Query("id") id: String): BaseResponse<ClassicalRecDetailEntity>

    // 传统诵读
    @GET("v1/culture/traditional-read/detail")
    suspend fun fetTraditionalRecitationDetail(@Query("id") id: String): BaseResponse<TraditionalRecDetailEntity>

    // 中华读书
    @GET("v1/culture/chinese-read/tab")
    suspend fun fetNormalRecitationTab(): BaseResponse<NormalRecTabEntity>

    /**
     * Unlike the other list calls, this one is a POST: its filter travels in the request body,
     * serialized from NormalRecitationListParam by the Retrofit converter.
     */
    @POST("v1/culture/chinese-read/list")
    suspend fun fetNormalRecitationList(@Body param: NormalRecitationListParam): BaseResponse<NormalRecListEntity>

    @GET("v1/culture/chinese-read/detail")
    suspend fun fetNormalRecitationDetail(@Query("id") id: String): BaseResponse<NormalRecDetailEntity>

    // 中华诗词
    @GET("v1/culture/poetry/tab")
    suspend fun fetchPoetryTab(): BaseResponse<PoetryRecTabEntity>

    /**
     * Same shape as the classical list call, and part_id is again sent as a query parameter.
     */
    @GET("v1/culture/poetry/list")
    suspend fun fetchPoetryList(@Query("part_id") partId: Int): BaseResponse<NormalRecListEntity>

    @GET("v1/culture/poetry/detail")
    suspend fun fetchPoetryDetail(@Query("id") id: String): BaseResponse<PoetryRecDetailEntity>

    // 中华经典成语
    @GET("v1/culture/idiom/tab")
    suspend fun fetchIdiomTab(): BaseResponse<IdiomRecTabEntity>

    @GET("v1/culture/idiom/list")
    suspend fun fetchIdiomList(@Query("part_id") partId: Int): BaseResponse<NormalRecListEntity>

    @GET("v1/culture/idiom/detail")
    suspend fun fetchIdiomRecitationDetail(@Query("id") id: String): BaseResponse<IdiomRecDetailEntity>

    // 传统书法
    @GET("v1/culture/calligraphy/tab")
    suspend fun fetchCalligraphyTab(): BaseResponse<CalligraphyRecTanEntity>

    @GET("v1/culture/calligraphy/list")
    suspend fun fetchCalligraphyList(@Query("part_id") partId: Int): BaseResponse<NormalRecListEntity>

    @GET("v1/culture/calligraphy/detail")
    suspend fun fetchCalligraphyDetail(@Query("id") id: String): BaseResponse<CalligraphyRecDetailEntity>

    // 播放量、点赞
    @FormUrlEncoded
    @POST("v1/culture/video/play")
    suspend fun addVideoPlayCount(@Field("video_id") videoId: String): BaseResponse<Int>

    /**
     * FormUrlEncoded sends video_id as a form field. The answered AddPraiseEntity holds the ticket
     * that a later cancelPraise must send.
     */
    @FormUrlEncoded
    @POST("v1/culture/video/praise")
    suspend fun praise(@Field("video_id") videoId: String): BaseResponse<AddPraiseEntity>

    /**
     * Both values are sent as form fields, and the ticket must be the one that praise answered for
     * this video.
     */
    @FormUrlEncoded
    @POST("v1/culture/video/cancel-praise")
    suspend fun cancelPraise(@Field("video_id") videoId: String, @Field("ticket") ticket: String): BaseResponse<Int>
}
