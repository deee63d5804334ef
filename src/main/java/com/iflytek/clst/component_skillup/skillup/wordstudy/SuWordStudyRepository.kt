/*
 * Wraps the vocabulary-plan endpoints behind one shared instance: every method runs its call
 * inside callSafety and hands the response to carryOutResponse, returning a KResult to the caller.
 * Only uploadLog builds its request by hand, choosing the endpoint from the log type and sending
 * either a multipart request with the recording or a plain form. getInstance creates the single
 * instance on first use.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy

import com.iflytek.clst.component_skillup.api.SuApiService
import com.iflytek.clst.component_skillup.api.URL_GET_SU_WORDSTUDY_UPLOAD_CHALLENGE_LOG
import com.iflytek.clst.component_skillup.api.URL_POST_SU_WORDSTUDY_UPLOAD_LEARNED_LOG
import com.iflytek.clst.component_skillup.api.URL_POST_SU_WORDSTUDY_UPLOAD_PRACTICE_LOG
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Vocabulary plans: list, add / edit / delete, today's words, the challenge and the learning logs. */
class SuWordStudyRepository private constructor() : BaseRepository() {

    /**
     * A getter, so the service is looked up from RetrofitManager on each access rather than held
     * by the repository.
     */
    private val api: SuApiService get() = RetrofitManager.service(SuApiService::class.java)

    suspend fun fetchSuWordStudyPlanData(): KResult<SuWordStudyPlanApiEntity> =
        callSafety { carryOutResponse(api.fetchPlanList()) }

    suspend fun fetchSuWordStudyAddPlanParams(): KResult<SuWordStudyAddPlanParamsEntity> =
        callSafety { carryOutResponse(api.fetchAddPlanParams()) }

    suspend fun addPlan(type: String, level: Int, name: String, number: Int): KResult<String> =
        callSafety { carryOutResponse(api.addPlan(type, level, name, number)) }

    suspend fun editPlan(planId: Int, name: String, number: Int): KResult<String> =
        callSafety { carryOutResponse(api.editPlan(planId, name, number)) }

    suspend fun deletePlan(planId: Int): KResult<String> =
        callSafety { carryOutResponse(api.deletePlan(planId)) }

    suspend fun fetchPlanDetail(planId: Int): KResult<SuWordStudyPlanDetailEntity> =
        callSafety { carryOutResponse(api.fetchPlanDetail(planId)) }

    suspend fun fetchTodayWords(planId: Int): KResult<SuWordStudyTodayWordsResponse> =
        callSafety { carryOutResponse(api.fetchTodayWords(planId)) }

    suspend fun fetchTodayChallengeData(planId: Int): KResult<SuWordStudyTodayWordsResponse> =
        callSafety { carryOutResponse(api.fetchTodayChallengeData(planId)) }

    suspend fun finishChallenge(planId: Int): KResult<String> =
        callSafety { carryOutResponse(api.finishChallenge(planId)) }

    /**
     * Returns a single SuWordStudyTodayWordsEntity for the given word, where today's words and the
     * challenge return a SuWordStudyTodayWordsResponse.
     */
    suspend fun fetchSuWordStudyLearnedLog(planId: Int, wordId: Int): KResult<SuWordStudyTodayWordsEntity> =
        callSafety { carryOutResponse(api.fetchLearnedLog(planId, wordId)) }

    suspend fun fetchLearnedWords(planId: Int): KResult<SuWordStudyLearnedWordsResponse> =
        callSafety { carryOutResponse(api.fetchLearnedWords(planId)) }

    /**
     * Stores one spoken word: [type] 0 today's practice, 1 the challenge, 2 practising a learned
     * word again. [mp3File], when given, is sent along.
     */
    suspend fun uploadLog(
        type: Int,
        planId: Int,
        wordId: Int,
        questionId: Int,
        evaluatedResult: String?,
        mp3Url: String?,
        xmlUrl: String?,
        evaluatedHtml: String,
        score: Int,
        recordTime: Int,
        mp3File: File?
    ): KResult<String> = callSafety {
        // Type 1 goes to the challenge log, 2 to the learned-word log, and 0 or any other value to
        // the practice log.
        val path = when (type) {
            1 -> URL_GET_SU_WORDSTUDY_UPLOAD_CHALLENGE_LOG
            2 -> URL_POST_SU_WORDSTUDY_UPLOAD_LEARNED_LOG
            else -> URL_POST_SU_WORDSTUDY_UPLOAD_PRACTICE_LOG
        }
        // The API method takes a full URL, so the configured base URL is prefixed here.
        val url = AppConfigManager.config.baseUrl + path
        // Null texts go out as empty strings and numbers as decimal text, e.g. a score of 87 as
        // "87".
        val fields = mapOf(
            "plan_id" to planId.toString(),
            "word_id" to wordId.toString(),
            "question_id" to questionId.toString(),
            "evaluated_result" to (evaluatedResult ?: ""),
            "mp3_url" to (mp3Url ?: ""),
            "xml_url" to (xmlUrl ?: ""),
            "evaluate_html" to evaluatedHtml,
            "total_score" to score.toString(),
            "record_duration" to recordTime.toString()
        )
        // The recording is attached only when the path names an existing regular file, as part
        // "record" typed audio/mpeg; otherwise the same fields go as a plain form, so a missing
        // file does not stop the log from being sent.
        val response = if (mp3File != null && mp3File.isFile) {
            val part = MultipartBody.Part.createFormData(
                "record", mp3File.name, mp3File.asRequestBody("audio/mpeg".toMediaTypeOrNull())
            )
            api.uploadLog(url, fields, part)
        } else {
            api.uploadLogForm(url, fields)
        }
        carryOutResponse(response)
    }

    companion object {
        @Volatile
        private var instance: SuWordStudyRepository? = null

        /**
         * Double-checked locking: the volatile field lets threads see a created instance without
         * locking, and the second check inside synchronized stops two threads from building
         * separate instances; the private constructor leaves this as the only way to get one.
         */
        fun getInstance(): SuWordStudyRepository =
            instance ?: synchronized(this) { instance ?: SuWordStudyRepository().also { instance = it } }
    }
}
