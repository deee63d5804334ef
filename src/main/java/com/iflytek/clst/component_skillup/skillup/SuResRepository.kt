/*
 * Wraps the skill-up endpoints of SuApiService in suspend functions that each return a KResult
 * built inside callSafety. Most calls pass the raw response to carryOutResponse. fetchParaphrase
 * wraps the body directly in Success. Callers reach the single shared instance through
 * getInstance, since the constructor is private.
 */
package com.iflytek.clst.component_skillup.skillup

import com.iflytek.clst.component_skillup.api.FuncAuthorizeData
import com.iflytek.clst.component_skillup.api.HomeBannerData
import com.iflytek.clst.component_skillup.api.PushMsgNumData
import com.iflytek.clst.component_skillup.api.SuApiService
import com.iflytek.clst.component_skillup.api.SuResourcesResponse
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingExeCountEntity
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingExeScoreEntity
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingRecordingTimeEntity
import com.iflytek.clst.component_skillup.skillup.strokes.ParaphraseJsonEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportDetailEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportExeDayEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportHwDayEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportMonthEntity
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportUserEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/**
 * The skill-up module's server data: home configuration, skill books, stroke lookup and meanings,
 * study report, rankings and the translator's practice log.
 */
class SuResRepository private constructor() : BaseRepository() {

    /**
     * This is a getter, not a stored field. RetrofitManager.service is called on every access, so
     * each request asks it for the service again.
     */
    private val api: SuApiService get() = RetrofitManager.service(SuApiService::class.java)

    /**
     * This call and the next two pass false as carryOutResponse's second argument. searchChinese
     * does the same, while the remaining wrapped calls use its default.
     */
    suspend fun fetchFuncAuthorizeList(): KResult<FuncAuthorizeData> =
        callSafety { carryOutResponse(api.fetchFuncAuthorizeList(), false) }

    suspend fun fetchBannerList(): KResult<HomeBannerData> =
        callSafety { carryOutResponse(api.fetchBannerList(), false) }

    suspend fun fetchUnreadMsgNum(): KResult<PushMsgNumData> =
        callSafety { carryOutResponse(api.fetchUnreadMsgNum(), false) }

    /**
     * typeId is forwarded unchanged, and the response goes through carryOutResponse with its
     * default second argument.
     */
    suspend fun fetchResList(typeId: Int): KResult<SuResourcesResponse> =
        callSafety { carryOutResponse(api.fetchResList(typeId)) }

    /** Whether the server has stroke data for every character of [words]. */
    suspend fun searchChinese(words: String): KResult<String> =
        callSafety { carryOutResponse(api.searchChinese(words), false) }

    /**
     * The endpoint's result is already the entity, so it goes into Success as is, with no
     * carryOutResponse step.
     */
    suspend fun fetchParaphrase(url: String): KResult<ParaphraseJsonEntity> =
        callSafety { KResult.Success(api.fetchParaphrase(url)) }

    suspend fun fetchSRBaseData(): KResult<StudyReportUserEntity> =
        callSafety { carryOutResponse(api.fetchSRBaseData()) }

    /**
     * year and month are forwarded as given, with no range check at this level.
     */
    suspend fun fetchSRMonthData(year: Int, month: Int): KResult<StudyReportMonthEntity> =
        callSafety { carryOutResponse(api.fetchSRMonthData(year, month)) }

    /**
     * date is passed through as a string, unparsed and unvalidated here. The same holds for the
     * other study-report calls taking a date.
     */
    suspend fun fetchSRExeDayLog(date: String): KResult<StudyReportExeDayEntity> =
        callSafety { carryOutResponse(api.fetchSRExeDayLog(date)) }

    suspend fun fetchSRHomeworkDayLog(date: String): KResult<StudyReportHwDayEntity> =
        callSafety { carryOutResponse(api.fetchSRHomeworkDayLog(date)) }

    suspend fun fetchSRExeDetailDailyData(type: String, date: String, guid: String, resId: Int): KResult<StudyReportDetailEntity> =
        callSafety { carryOutResponse(api.fetchSRExeDetailDailyData(type, date, guid, resId)) }

    suspend fun fetchSRHwDetailDailyData(topicId: Int, date: String): KResult<StudyReportDetailEntity> =
        callSafety { carryOutResponse(api.fetchSRHwDetailDailyData(topicId, date)) }

    /**
     * timeType reaches the server unchanged. The three ranking calls share this shape and differ
     * only in endpoint and result type.
     */
    suspend fun fetchRankingExeScore(timeType: Int): KResult<SuRankingExeScoreEntity> =
        callSafety { carryOutResponse(api.fetchRankingExeScore(timeType)) }

    suspend fun fetchRankingExeCount(timeType: Int): KResult<SuRankingExeCountEntity> =
        callSafety { carryOutResponse(api.fetchRankingExeCount(timeType)) }

    suspend fun fetchRankingRecordTime(timeType: Int): KResult<SuRankingRecordingTimeEntity> =
        callSafety { carryOutResponse(api.fetchRankingRecordTime(timeType)) }

    /** Stores one spoken sentence of a translation practice run [guid]. */
    suspend fun postTranslatorPractiseLog(
        guid: String,
        resourceId: Int,
        questionId: Int,
        evaluateHtml: String,
        accuracyScore: Int,
        fluencyScore: Int,
        integrityScore: Int,
        totalScore: Int,
        recognizeText: String,
        recordDuration: Int,
        mp3Url: String,
        xmlUrl: String,
    ): KResult<String> = callSafety {
        // Every field is sent as a string. The Int scores, ids and duration go through toString;
        // for example, totalScore 87 is sent as "87". recognizeText is sent under the key
        // original_text.
        carryOutResponse(
            api.postTranslatorPractiseLog(
                mapOf(
                    "guid" to guid,
                    "resource_id" to resourceId.toString(),
                    "question_id" to questionId.toString(),
                    "evaluate_html" to evaluateHtml,
                    "accuracy_score" to accuracyScore.toString(),
                    "fluency_score" to fluencyScore.toString(),
                    "integrity_score" to integrityScore.toString(),
                    "total_score" to totalScore.toString(),
                    "original_text" to recognizeText,
                    "record_duration" to recordDuration.toString(),
                    "mp3_url" to mp3Url,
                    "xml_url" to xmlUrl
                )
            )
        )
    }

    companion object {
        @Volatile
        private var instance: SuResRepository? = null

        /**
         * The first read skips the lock once an instance exists. The second read inside
         * synchronized stops two threads that both saw null from each building their own instance.
         */
        fun getInstance(): SuResRepository =
            instance ?: synchronized(this) { instance ?: SuResRepository().also { instance = it } }
    }
}
