/*
 * Wraps the practice-log endpoints of CommonBusApiService in suspend functions that return
 * KResult. Each function runs its request inside callSafety and turns the server's BaseResponse
 * into a result with carryOutResponse, both inherited from BaseRepository. getPreviewExerciseLog
 * only forwards to getPreviewExerciseResult. uploadExerciseLog turns its arguments into form
 * fields and leaves out every null one. One lazily created instance serves the app, reached as
 * instance from Kotlin and as getInstance() from Java.
 */
package com.iflytek.library_business.net

import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.CommonBusApiService
import com.iflytek.library_business.api.LogResponseMerged

/** Practice logs of every module (see CommonBusApiService); one instance for the app. */
class CommonBusRepository private constructor() : BaseRepository() {
    /**
     * A getter, so RetrofitManager.service runs on every access and reuses the Retrofit cached for
     * the current base URL with the token client; a region change applies from the next call on.
     */
    private val api get() = RetrofitManager.service(CommonBusApiService::class.java)

    /** The latest run of a resource (or of a homework topic). */
    suspend fun getExerciseLog2(module: String, resourceId: Int?, topicId: Int?): KResult<LogResponseMerged> =
        callSafety { api.getExerciseLogs(module, resourceId, topicId).carryOutResponse() }

    /** A finished run, with the teacher's comment. */
    suspend fun getPreviewExerciseLog2(
        module: String,
        guid: String?,
        resourceId: Int?,
        topicId: Int?
    ): KResult<LogResponseMerged> =
        callSafety { api.getPreviewExerciseLog(module, guid, resourceId, topicId).carryOutResponse() }

    /** A finished run ([paperId]: its guid) of resource [pkId] or homework topic [resourceId], with its scores. */
    suspend fun getPreviewExerciseLog(
        moduleName: String,
        paperId: String?,
        pkId: Int?,
        resourceId: Int?
    ): KResult<BusPreviewExerciseLogResponse> = getPreviewExerciseResult(moduleName, paperId, pkId, resourceId)

    /**
     * Same request shape as getExerciseLog2, but read as BusExerciseLogResponse through
     * getExerciseLogsRaw.
     */
    suspend fun getExerciseLogs(module: String, resourceId: Int?, topicId: Int?): KResult<BusExerciseLogResponse> =
        callSafety { api.getExerciseLogsRaw(module, resourceId, topicId).carryOutResponse() }

    /**
     * getPreviewExerciseLog lands here with its pkId as resourceId and its resourceId as topicId.
     */
    suspend fun getPreviewExerciseResult(
        module: String,
        guid: String?,
        resourceId: Int?,
        topicId: Int?
    ): KResult<BusPreviewExerciseLogResponse> =
        callSafety { api.getPreviewExerciseResult(module, guid, resourceId, topicId).carryOutResponse() }

    /**
     * Stores one exercise of a run ([guid]) of [module]. Only the values given are sent
     * (field names as in the log items).
     */
    suspend fun uploadExerciseLog(
        module: String,
        resourceId: Int,
        exerciseId: Int,
        guid: String?,
        score: Int,
        isSkip: Int = 0,
        userAnswer: String? = null,
        recordDuration: Int? = null,
        evaluatedOriginResult: String? = null,
        renderedUploadText: String? = null,
        answerDuration: Long? = null,
        accuracyScore: Int? = null,
        fluencyScore: Int? = null,
        integrityScore: Int? = null,
        answer: String? = null,
        content: String? = null,
        extra: String? = null,
        mp3Url: String? = null,
        xmlUrl: String? = null,
        studyReport: String? = null,
        topicId: Int? = null,
        homeworkId: Int? = null,
        isGroup: Int? = null
    ): KResult<String> = callSafety {
        // linkedMapOf keeps this order in the form, and toFormFields then drops null values. With
        // guid and every optional argument null, only resource_id, exercise_id, score and
        // is_skipped are sent. Keys differ from the parameter names, e.g. mp3Url goes as
        // record_file.
        val fields = linkedMapOf<String, Any?>(
            "resource_id" to resourceId,
            "exercise_id" to exerciseId,
            "guid" to guid,
            "score" to score,
            "is_skipped" to isSkip,
            "user_answer" to userAnswer,
            "record_duration" to recordDuration,
            "evaluate_origin" to evaluatedOriginResult,
            "evaluate_html" to renderedUploadText,
            "answer_duration" to answerDuration,
            "accuracy_score" to accuracyScore,
            "fluency_score" to fluencyScore,
            "integrity_score" to integrityScore,
            "answer" to answer,
            "content" to content,
            "extra" to extra,
            "record_file" to mp3Url,
            "xml_file" to xmlUrl,
            "study_report" to studyReport,
            "topic_id" to topicId,
            "homework_id" to homeworkId,
            "is_group" to isGroup
        )
        api.uploadExerciseLog(module, fields.toFormFields()).carryOutResponse()
    }

    companion object {
        /**
         * Without this rename, the property's JVM getter would also be getInstance() and clash
         * with the function below.
         */
        @get:JvmName("instanceValue")
        val instance: CommonBusRepository by lazy { CommonBusRepository() }

        /**
         * Java entry point; it returns the same lazy object.
         */
        fun getInstance(): CommonBusRepository = instance
    }
}

/** The non-null values as form fields. */
internal fun Map<String, Any?>.toFormFields(): Map<String, String> =
    entries.filter { it.value != null }.associate { it.key to it.value.toString() }
