package com.iflytek.clst.user

import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Account deactivation. The password goes RSA-encrypted, form encoded like the other customer
 * calls of the ksf client.
 */
interface LogoffApiInterface {

    @FormUrlEncoded
    @POST("common/customer/checkPassword")
    suspend fun checkPassword(@Field("password") password: String): BaseResponse<String>

    @FormUrlEncoded
    @POST("common/customer/logoff")
    suspend fun submitLogoff(@Field("password") password: String): BaseResponse<Int>
}
