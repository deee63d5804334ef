/*
 * Gives suspend callers the question module's server calls: each method passes its arguments to
 * the QuestionApiService from RetrofitManager, runs carryOutResponse on the reply inside
 * BaseRepository's callSafety and returns the KResult that callSafety yields.
 */
package com.iflytek.clst.question.api

import com.iflytek.clst.question.QuestionJEntity
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/** The question module's server calls (see QuestionApiService). */
object QuestionRepository : BaseRepository() {
    /**
     * A getter, not a stored value, so RetrofitManager.service is asked for the service on every
     * call.
     */
    private val api get() = RetrofitManager.service(QuestionApiService::class.java)

    suspend fun startPaper(logicType: Int, paperId: String, homeworkId: Int?, questionCount: Int): KResult<PaperRun> =
        callSafety { api.startPaper(logicType, paperId, homeworkId, questionCount).carryOutResponse() }

    /**
     * The skip flag reaches the service as an Int: true sends 1, false sends 0.
     */
    suspend fun answerPaper(guid: String, index: Int, answer: String, score: Float, skip: Boolean): KResult<Any> =
        callSafety { api.answerPaper(guid, index, answer, score, if (skip) 1 else 0).carryOutResponse() }

    /**
     * guid and paperId are passed through as given, nulls included; homeworkId is null unless the
     * caller sets it.
     */
    suspend fun paperReport(guid: String?, paperId: String?, logicType: Int, homeworkId: Int? = null): KResult<PaperReport> =
        callSafety { api.paperReport(guid, paperId, logicType, homeworkId).carryOutResponse() }

    suspend fun getSmartRecommend(recommend: String, type: String): KResult<List<QuestionJEntity>> =
        callSafety { api.getSmartRecommend(recommend, type).carryOutResponse() }

    suspend fun postAudioEvaluateAnalysis(analysis: AnalysisResultDTO): KResult<Any> =
        callSafety { api.postAnalysis(analysis).carryOutResponse() }

    /** The state of a self-set homework (a HomeworkState state). */
    suspend fun getHomeworkState(homeworkId: String): KResult<Int> =
        callSafety { api.getHomeworkState(homeworkId).carryOutResponse() }
}
