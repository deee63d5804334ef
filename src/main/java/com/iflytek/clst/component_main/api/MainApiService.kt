/*
 * Declares the Retrofit endpoints the main component calls for login and logout, password change
 * and reset, avatar and profile edits, card binding, messages, device and push-token reporting,
 * engine config, payment status and the dashboard. Every method but uploadRatingDialogAction is a
 * suspend function; that one returns an RxJava Observable, which with Retrofit's RxJava adapter
 * sends its request only once subscribed. Most results come wrapped in BaseResponse.
 * getAppConfigInfo, getOPTServiceData, checkVersionInfo and getIP instead return their own types.
 * Relative paths resolve against the base URL of whatever Retrofit instance builds the service.
 * The methods taking @Url, and getIP, reach addresses given outside that base. Kotlin default
 * arguments are evaluated at the call site, so AppInfoUtils and Build values are read afresh on
 * each call.
 */
package com.iflytek.clst.component_main.api

import android.os.Build
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_main.msg.PushMsgApiEntity
import com.iflytek.clst.component_main.msg.PushMsgTypeApiEntity
import com.iflytek.clst.component_main.msg.TeacherDetailMsgApiEntity
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.constants.APP_CONFIG
import com.iflytek.library_business.constants.URL_GET_OPT_SERVER_DATA
import com.iflytek.library_business.net.BaseResponse
import com.iflytek.library_business.utils.AppInfoUtils
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MainApiService {

    /**
     * 登陆
     */
    @POST("v1/student/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("username") account: String,
        @Field("password") password: String,
        @Field("client_name") appName: String = AppInfoUtils.getClientName(AppContext.application),
        @Field("device_code") deviceCode: String = AppInfoUtils.getAndroidId(AppContext.application)
    ): BaseResponse<LoginSuccessApiEntity>


    /**
     * 退出登录
     */
    @POST("v1/student/logout")
    suspend fun logout(): BaseResponse<String>


    /**
     * 上传fcm推送token
     * @param token app推送的token
     */
    @POST("v1/student/fcm-token")
    @FormUrlEncoded
    suspend fun uploadFCMToken(@Field("fcm_token") token: String): BaseResponse<String>


    /**
     * 获取所有配置的受服务器
     */
    @GET
    suspend fun getAppConfigInfo(
        @Url url: String = APP_CONFIG
    ): LoginAppConfigApiEntity


    /**
     * 请求扩展信息
     */
    @GET("v1/student/extendInfo")
    suspend fun getWizardInfo(): BaseResponse<WizardInfo>


    /**
     * Sends app_name and client_type as query parameters. client_type defaults to the fixed string
     * "2", and app_name is taken from AppInfoUtils.getAppName() unless the caller passes its own.
     */
    @GET("v1/student/info")
    suspend fun fetchUserBaseInfo(
        @Query("app_name") appName: String = AppInfoUtils.getAppName(),
        @Query("client_type") clientType: String = "2"
    ): BaseResponse<UserBaseInfoData>


    /**
     * 获取头像服务器信息
     */
    @GET
    suspend fun getOPTServiceData(
        @Url url: String = URL_GET_OPT_SERVER_DATA,
        @Query("name") name: String,
        @Query("key") key: String,
        @Query("build") versionCode: String
    ): LoginOPTServerApiEntity


    /**
     * 检查版本信息
     */
    @GET
    suspend fun checkVersionInfo(
        @Url url: String = URL_GET_OPT_SERVER_DATA,
        @Query("name") client: String = AppInfoUtils.getClientSimpleName(),
        @Query("build") version: Int = AppInfoUtils.getVersionInfoInt()
    ): LoginOPTServerApiEntity

    /**
     * 上传头像信息
     */
    @Multipart
    @POST("common/customer/updateAvatar")
    suspend fun uploadAvatar(
        @Part avatar: MultipartBody.Part,
        @Query("fk") fileMD5: String
    ): BaseResponse<AvatarApiEntity>


    /**
     * 重置密码
     */
    @POST("v1/student/change-password")
    @FormUrlEncoded
    suspend fun resetPwd(
        @Field("oldpassword") oldPwd: String,
        @Field("newpassword") newPwd: String
    ): BaseResponse<String>


    /**
     * 重置密码-发送邮箱
     */
    @POST("v1/student/send-reset-pwd-mail")
    @FormUrlEncoded
    suspend fun requestResetPwdCode(@Field("email") mail: String): BaseResponse<String>


    /**
     * 重置密码
     */
    @POST("v1/student/reset-password")
    @FormUrlEncoded
    suspend fun resetPwdByCode(
        @Field("code") code: String,
        @Field("password") pwd: String,
        @Field("email") mail: String
    ): BaseResponse<String>


    /**
     * 绑定卡号密码
     */
    @POST("v1/student/edu-card-bind")
    @FormUrlEncoded
    suspend fun bindCard(@Field("code") cardId: String, @Field("pass") pwd: String): BaseResponse<String>


    /**
     * Takes no parameters and relies on the session the server associates with the request. The
     * card list comes back as a single UserCardInfoItemEntity inside BaseResponse.
     */
    @GET("v1/student/edu-card-list")
    suspend fun fetchCardInfo(): BaseResponse<UserCardInfoItemEntity>


    /**
     * 用户信息编辑
     */
    @POST("common/customer/updateCustomer")
    suspend fun userInfoEdit(@Body body: EditUserInfoBody): BaseResponse<String>

    data class EditUserInfoBody(
        var nickname: String = "",
        var adult: String = ""
    )

    /**
     * 获取用户消息分类列表
     */
    @GET("v1/message/tab-list")
    suspend fun fetchMsgTabInfo(): BaseResponse<PushMsgTypeApiEntity>


    /**
     * 获取用户消息列表
     */
    @GET("v1/message/page-list")
    suspend fun fetchMsgList(
        @Query("tab_id") tabId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<PushMsgApiEntity>


    /**
     * 获取用户的引擎配置
     */
    @GET("v1/app/evaluation-service")
    suspend fun fetchEngineConfig(): BaseResponse<EngineConfigEntity>


    /**
     * @param ids 列表选中项的ids，用","号拼接
     * @param type 右上角删除的type, 单项右滑删除的是[1]
     */
    @POST("v1/message/delete")
    @FormUrlEncoded
    suspend fun deleteMsg(
        @Field("ids") ids: String,
        @Field("type") type: Int
    ): BaseResponse<String>


    /**
     * 上报设备信息
     */
    @POST("v1/device/student-client")
    @FormUrlEncoded
    suspend fun uploadDeviceInfo(
        @Field("machine_name") deviceName: String = Build.MODEL,
        @Field("machine_code") deviceId: String = AppInfoUtils.getAndroidId(),
        @Field("app_name") appName: String = AppInfoUtils.getClientName(),
        @Field("app_version") appVersion: String = AppInfoUtils.getVersionName()
    ): BaseResponse<String>


    /**
     * 教师消息详情
     */
    @GET("v1/message/details")
    suspend fun fetchTeacherMsgDetail(
        @Query("id") msgId: String,
        @Query("type") type: Int
    ): BaseResponse<TeacherDetailMsgApiEntity>


    /**
     * Like fetchCardInfo, it takes no parameters and returns the student's teams wrapped in
     * BaseResponse.
     */
    @GET("v1/student/my-teams")
    suspend fun fetchTeamInfo(): BaseResponse<UserTeamInfoEntity>


    /**
     * 上传评分结果
     */
    @POST("v1/app/app-comment-result")
    @FormUrlEncoded
    fun uploadRatingDialogAction(@Field("comment_result") action: Int): Observable<BaseResponse<String>>


    /**
     * The absolute URL in the annotation replaces the service's base URL, so this request leaves
     * the app's own server. The raw response body is returned as a String, not inside
     * BaseResponse.
     */
    @GET("https://ipinfo.io/")
    suspend fun getIP():String


    /**
     * The {path} segment is filled from the path argument, which Retrofit URL-encodes. A value
     * containing "/" therefore stays one segment instead of adding more. order_id, receipt and
     * purchase_data go in the form body, and the status comes back as an Int.
     */
    @POST("v1/pay/{path}/queryOrderStatus")
    @FormUrlEncoded
    suspend fun checkPayResult(
        @Path("path") path:String,
        @Field("order_id") order_id:String,
        @Field("receipt") receipt:String,
        @Field("purchase_data") purchaseData:String):BaseResponse<Int>

    /**
     * 刷新用户dashboard信息
     */
    @GET("v1/student/dashboard")
    suspend fun fetchUserDashboardInfo(): BaseResponse<DashboardApiEntity>

}
