/*
 * Declares the homework network calls for Retrofit: two paged task lists, one homework's detail, a
 * topic's resource download info, and whether a teacher review can be viewed. Each call is a
 * suspend GET that returns a BaseResponse around its entity. Its path comes from the constants
 * above, relative to the client's base URL.
 */
package com.iflytek.clst.component_homework.normal.api

import com.iflytek.clst.component_homework.normal.home.CommonResInfoApiEntity
import com.iflytek.clst.component_homework.normal.home.HwPreviewDetailApiEntity
import com.iflytek.clst.component_homework.normal.home.HwPreviewListApiEntity
import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** 全部作业（分页） */
const val URL_GET_HW_ALL_LIST = "v1/homework/page-rows"

/** 未完成作业（分页） */
const val URL_GET_HW_UNFINISHED_LIST = "v1/homework/unfinished-rows"

/** 作业详情：作业信息和题目列表 */
const val URL_GET_HW_DETAIL = "v1/homework/detail"

/** 题目资源的下载信息 */
const val URL_GET_HW_DOWNLOAD_INFO = "v1/homework/download-info"

/** 作业是否可点评（查看老师点评） */
const val URL_GET_HW_CHECK_REVIEW = "v1/homework/check-review"

interface HwApiService {

    /**
     * Defaults are page 1 and limit 9999, so a call with no arguments asks for the whole list in
     * one page.
     */
    @GET(URL_GET_HW_UNFINISHED_LIST)
    suspend fun fetchUnfinishedHwList(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<HwPreviewListApiEntity>

    @GET(URL_GET_HW_ALL_LIST)
    suspend fun fetchAllHwList(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<HwPreviewListApiEntity>

    /**
     * homework_id and msg_id are both required; neither has a default.
     */
    @GET(URL_GET_HW_DETAIL)
    suspend fun fetchHomeworkDetailList(
        @Query("homework_id") homeworkId: Int,
        @Query("msg_id") msgId: Int
    ): BaseResponse<HwPreviewDetailApiEntity>

    @GET(URL_GET_HW_DOWNLOAD_INFO)
    suspend fun fetchDownloadInfo(@Query("topic_id") topicId: Int): BaseResponse<CommonResInfoApiEntity>

    @GET(URL_GET_HW_CHECK_REVIEW)
    suspend fun checkTchReview(@Query("homework_id") homeworkId: Int): BaseResponse<Boolean>
}
