/*
 * Retrofit interface for the region's single call, a form-encoded POST sending the push token to
 * v1/student/fcm-token.
 */
package com.iflytek.clst.region

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RegionApi {

    /**
     * 上传推送token
     */
    @POST("v1/student/fcm-token")
    @FormUrlEncoded
    suspend fun uploadFCMToken(@Field("fcm_token") token: String): BaseResponse<String>
}
