/*
 * Declares the Retrofit calls shared by all modules, along with the data classes their responses
 * are read into. Practice-log calls take the module name as the {module} path segment, so one
 * declaration serves every module. GET calls send query parameters, and POST calls send
 * form-encoded fields. Every call is a suspend function and, except for the raw resource list,
 * answers with a BaseResponse wrapper around the payload.
 */
package com.iflytek.library_business.api

import com.iflytek.library_business.net.BaseResponse
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** A favourite word in the user's word book. */
data class CollectWordItem(
    val word_id: String? = null,
    val word: String? = null,
    val pinyin: String? = null,
    val translation_en: String? = null,
    val resource_status: Int = 1
) {
    /**
     * Reads resource_status under a camel-case name; 1 is the constructor default when no status
     * is given.
     */
    val resourceStatus: Int get() = resource_status
}

/** A page of favourites. */
data class CollectListResponse<T>(val items: List<T>? = null, val total: Int = 0)

/** A translation: [dst] is the translated text. */
data class TranslateEntity(val src: String = "", val dst: String = "")

/** Pinyin of a Chinese text (marked up per syllable). */
data class PinyinSpellEntity(val spell: String = "")

/** A text cut into clauses, each with its pinyin markup. */
data class SplitStringEntity(val clauseSpells: List<String> = emptyList())

/** Signed addresses of the speech services (recognition / synthesis). */
data class AuthUrlEntity(val iat_auth_url: String = "", val tts_auth_url: String = "")

/**
 * The calls every module shares: practice logs per module ("homework", "textbook", "pinyin",
 * "cnword", "skillup"...), favourites, translation and speech-service addresses.
 */
interface CommonBusApiService {
    /**
     * Shares its endpoint with getExerciseLogsRaw; this one parses the answer as
     * LogResponseMerged. Retrofit leaves out a query parameter whose value is null, so a null
     * resourceId or topicId is not sent.
     */
    @GET("v1/{module}/get-exercise-logs")
    suspend fun getExerciseLogs(
        @Path("module") module: String,
        @Query("resource_id") resourceId: Int?,
        @Query("topic_id") topicId: Int?
    ): BaseResponse<LogResponseMerged>

    /**
     * Reads the result of the earlier run picked by guid, parsed as LogResponseMerged; null
     * arguments are left out of the query.
     */
    @GET("v1/{module}/get-previous-result")
    suspend fun getPreviewExerciseLog(
        @Path("module") module: String,
        @Query("guid") guid: String?,
        @Query("resource_id") resourceId: Int?,
        @Query("topic_id") topicId: Int?
    ): BaseResponse<LogResponseMerged>

    /**
     * Same request as getExerciseLogs, but the answer is parsed as BusExerciseLogResponse.
     */
    @GET("v1/{module}/get-exercise-logs")
    suspend fun getExerciseLogsRaw(
        @Path("module") module: String,
        @Query("resource_id") resourceId: Int?,
        @Query("topic_id") topicId: Int?
    ): BaseResponse<BusExerciseLogResponse>

    /**
     * Same request as getPreviewExerciseLog, but the answer is parsed as
     * BusPreviewExerciseLogResponse.
     */
    @GET("v1/{module}/get-previous-result")
    suspend fun getPreviewExerciseResult(
        @Path("module") module: String,
        @Query("guid") guid: String?,
        @Query("resource_id") resourceId: Int?,
        @Query("topic_id") topicId: Int?
    ): BaseResponse<BusPreviewExerciseLogResponse>

    /** One exercise of a run; fields without a value are left out. */
    @POST("v1/{module}/upload-exercise-log")
    @FormUrlEncoded
    suspend fun uploadExerciseLog(
        @Path("module") module: String,
        @FieldMap fields: Map<String, String>
    ): BaseResponse<String>

    /** The resource list of a module's type, read as the caller's own class. */
    @GET("v1/{module}/resource-list")
    suspend fun getResourceListByType(
        @Path("module") module: String,
        @Query("type_id") typeId: Int
    ): ResponseBody

    /**
     * Marks or unmarks a sentence of a resource as a favourite through the collect flag; Retrofit
     * leaves out a null sentenceKey field.
     */
    @POST("v1/collect/resource")
    @FormUrlEncoded
    suspend fun collectResource(
        @Field("resource_id") resourceId: Int,
        @Field("resource_code") resourceCode: String,
        @Field("sentence_id") sentenceId: Int,
        @Field("sentence_key") sentenceKey: String?,
        @Field("collect") collect: Int
    ): BaseResponse<Any?>

    /**
     * Marks or unmarks a word as a favourite through the collect flag.
     */
    @POST("v1/collect/word")
    @FormUrlEncoded
    suspend fun collectWord(@Field("word_id") wordId: String, @Field("collect") collect: Int): BaseResponse<Any?>

    /**
     * Reads favourite resources one page at a time, with limit items per page.
     */
    @GET("v1/collect/resource-list")
    suspend fun collectResourceList(
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): BaseResponse<CollectListResponse<CollectResourceItem>>

    /**
     * Takes no paging parameters, so all favourite words come back in one response.
     */
    @GET("v1/collect/word-list")
    suspend fun collectWordList(): BaseResponse<CollectListResponse<CollectWordItem>>

    /**
     * Reads a favourite word's practice log; postCollectWordPractiseLog posts to the same path.
     */
    @GET("v1/collect/word-practise-log")
    suspend fun collectWordPractiseLog(@Query("word_id") wordId: String): BaseResponse<CollectResourceItem>

    /**
     * Reads a favourite sentence's practice log; postCollectResourcePractiseLog posts to the same
     * path.
     */
    @GET("v1/collect/resource-practise-log")
    suspend fun collectResourcePractiseLog(@Query("sentence_id") sentenceId: String): BaseResponse<CollectResourceItem>

    /**
     * Posts each map entry as its own form field.
     */
    @POST("v1/collect/word-practise-log")
    @FormUrlEncoded
    suspend fun postCollectWordPractiseLog(@FieldMap fields: Map<String, String>): BaseResponse<Any?>

    /**
     * Posts each map entry as its own form field.
     */
    @POST("v1/collect/resource-practise-log")
    @FormUrlEncoded
    suspend fun postCollectResourcePractiseLog(@FieldMap fields: Map<String, String>): BaseResponse<Any?>

    /**
     * The translated text comes back in TranslateEntity.dst, and src holds the source text.
     */
    @POST("v1/translate/text")
    @FormUrlEncoded
    suspend fun translate(
        @Field("from") from: String,
        @Field("to") to: String,
        @Field("text") text: String
    ): BaseResponse<TranslateEntity>

    /**
     * The whole text goes in one field and comes back as one pinyin spell string.
     */
    @POST("v1/translate/pinyin")
    @FormUrlEncoded
    suspend fun composePinyin(@Field("text") text: String): BaseResponse<PinyinSpellEntity>

    /**
     * The text comes back cut into clauses, with one pinyin markup per clause in clauseSpells.
     */
    @POST("v1/translate/split")
    @FormUrlEncoded
    suspend fun splitString(@Field("text") text: String): BaseResponse<SplitStringEntity>

    /**
     * The recognition address depends on the language parameter; the answer is an AuthUrlEntity.
     */
    @GET("v1/ai/iat-auth-url")
    suspend fun getIATAuthUrl(@Query("language") language: String): BaseResponse<AuthUrlEntity>

    /**
     * Takes no parameters and answers with the same AuthUrlEntity type as getIATAuthUrl.
     */
    @GET("v1/ai/tts-auth-url")
    suspend fun getTTSAuthUrl(): BaseResponse<AuthUrlEntity>

    /** Changes the signed-in account's password from [oldPassword] to [newPassword]. */
    @POST("common/customer/modifyPassword")
    @FormUrlEncoded
    suspend fun resetPwdByOld(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): BaseResponse<String>
}
