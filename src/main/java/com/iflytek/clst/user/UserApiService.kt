/*
 * Retrofit service for account and student requests, with one suspend method per path constant
 * from UserApi.kt. Every method returns BaseResponse wrapping the typed data. Most methods post a
 * JSON body object. registerForeign and verifyEmail post form fields instead. getStudentInfo sends
 * query parameters whose defaults Kotlin fills in on each call that omits them.
 */
package com.iflytek.clst.user

import com.iflytek.clst.component_main.api.WizardInfo
import com.iflytek.library_business.net.BaseResponse
import com.iflytek.library_business.utils.AppInfoUtils
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户相关接口服务
 */
interface UserApiService {

    /**
     * 直接判定用户手机/邮箱是否注册
     */
    @POST(URL_CHECK_REGISTER)
    suspend fun checkAccountRegister(@Body param: AccountParam): BaseResponse<Boolean>

    /**
     * Phone and email registration share RegisterParam and return String data; only the path
     * differs.
     */
    @POST(URL_REGISTER_MOBILE)
    suspend fun registerUseMobile(@Body codeParam: RegisterParam): BaseResponse<String>

    @POST(URL_REGISTER_EMAIL)
    suspend fun registerUseEmail(@Body codeParam: RegisterParam): BaseResponse<String>
    @POST(URL_SEND_CODE_MOBILE)
    suspend fun sendCodeUseMobile(@Body codeParam: SendCodeParam): BaseResponse<Any>

    @POST(URL_SEND_CODE_EMAIL)
    suspend fun sendCodeUseEmail(@Body codeParam: SendCodeParam): BaseResponse<Any>

    /**
     * Initialises GeeTest verification from GeeInitParam and returns a GeeEntity.
     */
    @POST(URL_GEE_INIT)
    suspend fun initGeeTest(@Body param: GeeInitParam): BaseResponse<GeeEntity>

    @FormUrlEncoded
    @POST(URL_POST_REGISTER_FOREIGN)
    suspend fun registerForeign(@Field("email") email: String, @Field("password") password: String, @Field("deviceId") deviceId: String = AppInfoUtils.getAndroidId()): BaseResponse<String>

    @FormUrlEncoded
    @POST(URL_BIND_EMAIL)
    suspend fun verifyEmail(@Field("bindCode") bindCode: String): BaseResponse<Any>

    /**
     * Login returns its result as String data inside BaseResponse.
     */
    @POST(URL_LOGIN)
    suspend fun login(@Body param: LoginParam): BaseResponse<String>

    @POST(URL_BIND_MOBILE)
    suspend fun bindMobile(@Body param: BindMobileParam): BaseResponse<Any>

    /**
     * Password retrieval reuses RegisterParam for both phone and email, like registration does.
     */
    @POST(URL_RETRIEVE_PSW_TEL)
    suspend fun retrievePwdTel(@Body param: RegisterParam): BaseResponse<String>

    @POST(URL_RETRIEVE_PSW_MAIL)
    suspend fun retrievePwdMail(@Body param: RegisterParam): BaseResponse<String>

    @POST(URL_MODIFY_PWD)
    suspend fun modifyPwd(@Body param: ModifyPwdParam): BaseResponse<String>

    /**
     * 更新用户信息
     */
    @POST(URL_UPDATE_INFO)
    suspend fun updateInfo(@Body param: UpdateUserInfoParam): BaseResponse<Any>

    /**
     * Takes no body or query of its own and returns UserInfoEntity.
     */
    @POST(URL_GET_CHECK_TOKEN)
    suspend fun checkToken(): BaseResponse<UserInfoEntity>

    //获取学生个人基本信息
    @GET(URL_GET_USER_INFO)
    suspend fun getStudentInfo(@Query("app_name") appName: String = AppInfoUtils.getAppName(), @Query("client_type") clientType: String = "2")
            : BaseResponse<StudentInfoEntity>

    //获取智能引导相关信息
    @GET(URL_GET_WIZARD_INFO)
    suspend fun getWizardInfo(): BaseResponse<WizardInfo>


}
