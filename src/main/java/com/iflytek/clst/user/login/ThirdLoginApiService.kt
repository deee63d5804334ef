/*
 * Declares Retrofit suspend calls that log in or register with a social account, sending its
 * openId and type as form-encoded POST fields. Both calls return a BaseResponse wrapping a token,
 * a secret_key and a user_exist flag.
 */
package com.iflytek.clst.user.login

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ThirdLoginApiService {

    @FormUrlEncoded
    @POST("common/customer/loginBySocial")
    suspend fun loginBySocial(
        @Field("openId") openId: String,
        @Field("type") type: String
    ): BaseResponse<ThirdLoginResponseBean>

    /**
     * Besides the same openId and type used by loginBySocial, registration also sends email,
     * password, apiToken and deviceId.
     */
    @FormUrlEncoded
    @POST("common/customer/registerBySocial")
    suspend fun registerBySocial(
        @Field("openId") openId: String,
        @Field("type") type: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("apiToken") apiToken: String,
        @Field("deviceId") deviceId: String
    ): BaseResponse<ThirdLoginResponseBean>


    /**
     * 第三方登录响应信息
     */
    data class ThirdLoginResponseBean constructor(
        val token: String,
        val user_exist: Boolean,
        val secret_key: String
    )
}
