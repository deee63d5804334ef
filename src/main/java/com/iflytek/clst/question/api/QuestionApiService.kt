package com.iflytek.clst.question.api

import com.iflytek.clst.question.QuestionJEntity
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The question module's endpoints: paper runs, answers and reports, recommendations, analysis, homework state. */
interface QuestionApiService {

    /** Starts a run of a paper (level test, mock exam, recommendation); gives its guid. */
    @FormUrlEncoded
    @POST("v1/question/paper/start")
    suspend fun startPaper(
        @Field("logic_type") logicType: Int,
        @Field("paper_id") paperId: String,
        @Field("homework_id") homeworkId: Int?,
        @Field("question_count") questionCount: Int,
    ): BaseResponse<PaperRun>

    @FormUrlEncoded
    @POST("v1/question/paper/answer")
    suspend fun answerPaper(
        @Field("guid") guid: String,
        @Field("question_index") index: Int,
        @Field("answer") answer: String,
        @Field("score") score: Float,
        @Field("is_skip") skip: Int,
    ): BaseResponse<Any>

    /** A finished run by [guid], or the last finished run of [paperId] under [logicType] (in [homeworkId]). */
    @GET("v1/question/paper/report")
    suspend fun paperReport(
        @Query("guid") guid: String?,
        @Query("paper_id") paperId: String?,
        @Query("logic_type") logicType: Int,
        @Query("homework_id") homeworkId: Int?,
    ): BaseResponse<PaperReport>

    @GET("v1/recommendation/recommend")
    suspend fun getSmartRecommend(
        @Query("recommend") recommend: String,
        @Query("type") type: String,
    ): BaseResponse<List<QuestionJEntity>>

    @POST("v1/recommendation/analysis")
    suspend fun postAnalysis(@Body analysis: AnalysisResultDTO): BaseResponse<Any>

    @GET("v1/homework/self-set/state")
    suspend fun getHomeworkState(@Query("homework_id") homeworkId: String): BaseResponse<Int>
}

/**
 * A started run: its [guid], the 1-based index answered up to without a gap (0: none), and the
 * indexes [answered] so far.
 */
data class PaperRun(val guid: String = "", val current_index: Int = 0, val answered: List<Int> = emptyList())

/** One answer of a run. */
data class PaperAnswer(val question_index: Int = 0, val answer: String = "", val score: Float = 0f, val is_skip: Int = 0)

/** A run's answers and its [total_score] (the mean score, 0 to 100). */
data class PaperReport(
    val guid: String = "",
    val paper_id: String = "",
    val logic_type: Int = 0,
    val finished: Int = 0,
    val total_score: Float = 0f,
    val items: List<PaperAnswer> = emptyList(),
)
