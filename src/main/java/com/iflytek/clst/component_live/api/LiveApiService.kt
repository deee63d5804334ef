/*
 * Declares Retrofit suspend endpoints for live classes: listing them, fetching one class's
 * details, fetching its join address and posting a check-in, each wrapped in BaseResponse.
 */
package com.iflytek.clst.component_live.api

import com.iflytek.clst.component_live.main.LivingListApiEntity
import com.iflytek.clst.component_live.main.LivingUrlApiEntity
import com.iflytek.library_business.net.BaseResponse

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every parameter is sent as a URL query, including on the POST check-in. The list call defaults
 * to page 1 with a limit of 9999, so callers can pass only messageId.
 */
interface LiveApiService {

    /**
     * 直播-视频课列表
     */
    @GET("v1/online-class/live-list")
    suspend fun fetchLivingClassList(
        @Query("message_id") messageId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999,
    ): BaseResponse<LivingListApiEntity>


    /**
     * 直播列表详情信息
     */
    @GET("v1/online-class/live-info")
    suspend fun fetchLivingDetail(
        @Query("message_id") messageId: Int,
        @Query("class_id") classId: Int,
    ): BaseResponse<LivingListApiEntity.Item>

    /**
     * 获取直播地址
     */
    @GET("v1/online-class/join-live-class")
    suspend fun fetchLivingAddress(
        @Query("class_id") classId: Int
    ): BaseResponse<LivingUrlApiEntity>


    /**
     * 上报直播签到记录
     * @param classId 班级ID
     */
    @POST("v1/online-class/clockin")
    suspend fun fetchLiveCheckIn(
        @Query("class_id") classId: Int,
    ): BaseResponse<String>

}
