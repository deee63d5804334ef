/*
 * Declares the arena's four server endpoints for Retrofit, which ArenaRepository calls and wraps.
 * The two GET calls send the game type as the contest_type query parameter. The two POST calls
 * send form-encoded fields: one call logs a single answered question, the other reports the
 * round's outcome. Every method is a suspend function returning the server's BaseResponse envelope
 * around its payload.
 */
package com.iflytek.clst.component_pk.api

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The arena calls; contest_type 1 is the pinyin game, 2 the poetry game. */
interface PKApiService {
    /**
     * The path is relative and is resolved against the base URL of the Retrofit instance that
     * creates this service.
     */
    @GET("v1/arena/user-level")
    suspend fun fetchUserLevel(@Query("contest_type") contestType: Int): BaseResponse<ArenaUserLevelEntity>

    @GET("v1/arena/matching")
    suspend fun fetchMatchingData(@Query("contest_type") contestType: Int): BaseResponse<PKMatchingData>

    @FormUrlEncoded
    @POST("v1/arena/challenge-log")
    suspend fun uploadSingleChallengeLog(
        @Field("guid") guid: String,
        @Field("resource_id") resourceId: Int,
        @Field("question_id") questionId: Int,
        @Field("question_type") questionType: String,
        @Field("score") score: Float,
        @Field("cost_time") costTime: Long,
        @Field("answer") answer: String
    ): BaseResponse<Any?>

    /**
     * The whole round's outcome travels as the single text field result, next to the match's
     * battle_guid and rival_id.
     */
    @FormUrlEncoded
    @POST("v1/arena/result")
    suspend fun uploadArenaFinalResult(
        @Field("guid") guid: String,
        @Field("resource_id") resourceId: Int,
        @Field("rival_id") rivalId: Int,
        @Field("battle_guid") battleGuid: String,
        @Field("result") result: String
    ): BaseResponse<ArenaResultEntity>
}
