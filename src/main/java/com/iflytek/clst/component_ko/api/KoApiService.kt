/*
 * Declares the Retrofit endpoints the ko component uses to talk to its backend. They cover user
 * info, homework tasks, live classes, textbooks, AI courses, the wizard flow, reports, exam papers
 * and level tests. Each method is a suspend function whose result comes wrapped in BaseResponse.
 * Its path is a relative constant from URLConstants that Retrofit resolves against the client's
 * base URL. The exception is fetchWizardDate, which passes an absolute address through @Url. That
 * address is built by appending the wizard JSON path to AppConfigManager.config.s3ResPrefixUrl, so
 * it bypasses the base URL. The list endpoints default to page 1 with a limit of 9999, so a caller
 * that omits them gets the whole list in one request instead of paging.
 */
package com.iflytek.clst.component_ko.api

import com.iflytek.clst.component_ko.entity.AICourseApiEntity
import com.iflytek.clst.component_ko.entity.AICourseLessonList
import com.iflytek.clst.component_ko.entity.AcLessonDetail
import com.iflytek.clst.component_ko.entity.AvatarApiEntity
import com.iflytek.clst.component_ko.entity.DailyResourceEntity
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_ko.entity.FuncAuthorizeData
import com.iflytek.clst.component_ko.entity.HwPreviewListApiEntity
import com.iflytek.clst.component_ko.entity.LivingListApiEntity
import com.iflytek.clst.component_ko.entity.LivingUrlApiEntity
import com.iflytek.clst.component_ko.entity.PaperDTO
import com.iflytek.clst.component_ko.entity.PushMsgNumData
import com.iflytek.clst.component_ko.entity.StudyReportUserEntity
import com.iflytek.clst.component_ko.entity.SuWordStudyPlanApiEntity
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_ko.entity.TextbookUnitEntity
import com.iflytek.clst.component_ko.entity.UserBaseInfoData
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.clst.component_ko.entity.WizardInfo
import com.iflytek.clst.component_ko.entity.WizardPostBody
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.entity.LevelPaperApiEntity
import com.iflytek.library_business.net.BaseResponse
import com.iflytek.library_business.utils.AppInfoUtils
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from the annotations, so each method can only be
 * called from a coroutine. Default parameter values are ordinary Kotlin defaults, filled in on the
 * caller's side whenever an argument is left out. For example, fetchUserBaseInfo() with no
 * arguments sends app_name from AppInfoUtils.getAppName(), read fresh on every call, together with
 * client_type 2. Some parameter names differ from what goes on the wire. fetchCurrentTextbookList
 * sends branchId as book_id, postSelectTextbook sends it as the form field ids, and uploadAvatar
 * sends fileMD5 as the fk query next to the multipart image. fetchLiveCheckIn is a POST whose only
 * data is the class_id query. fetchLivingDetail reuses LivingListApiEntity.Item, so one live-class
 * entry has the same shape whether it comes from the list or the detail call.
 */
interface KoApiService {


    /**
     * 获取用户基本信息
     */
    @GET(URL_GET_USER_INFO)
    suspend fun fetchUserBaseInfo(
        @Query("app_name") appName: String = AppInfoUtils.getAppName(),
        @Query("client_type") clientType: String = "2",
    ): BaseResponse<UserBaseInfoData>


    /**
     * 获取任务列表（不设分页，一次性获取全部数据）
     */
    @GET(URL_GET_ALL_TASK_LIST)
    suspend fun fetchAllHwList(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<HwPreviewListApiEntity>

    /**
     * 获取待完成任务列表（不设分页，一次性获取全部数据）
     */
    @GET(URL_GET_UNFINISHED_TASK_LIST)
    suspend fun fetchUnfinishedHwList(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<HwPreviewListApiEntity>

    /**
     * 获取未读消息数量
     */
    @GET(URL_GET_MSG_NUM)
    suspend fun fetchUnreadMsgNum(): BaseResponse<PushMsgNumData>

    /**
     * 获取直播列表数据
     */
    @GET(URL_GET_LIVE_LIST)
    suspend fun fetchLivingClassList(
        @Query("message_id") messageId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 9999
    ): BaseResponse<LivingListApiEntity>

    /**
     * 获取用户的全部教材
     */
    @GET(URL_GET_ALL_TEXTBOOKS)
    suspend fun fetchAllTextbooks(): BaseResponse<TextbookAllResApiEntity>

    /**
     * 获取当前所有在学教材列表
     */
    @GET(URL_GET_COURSE_MY_CURRENT)
    suspend fun fetchCurrentTextbookInfo(): BaseResponse<TextbookCurrentTextbookApiEntity>

    /**
     * 获取指定教材的单元、课时等信息
     */
    @GET(URL_GET_COURSE_UNIT_LIST)
    suspend fun fetchCurrentTextbookList(@Query("book_id") branchId: Int): BaseResponse<TextbookUnitEntity>

    /**
     * 指定当前在学教材
     */
    @FormUrlEncoded
    @POST(URL_POST_SELECT_TEXTBOOK)
    suspend fun postSelectTextbook(@Field("ids") branchId: Int): BaseResponse<String>

    /**
     * 获取自适应单词学习计划
     */
    @GET(URL_GET_SU_WORD_STUDY_PLAN)
    suspend fun fetchSuWordStudyPlanData(): BaseResponse<SuWordStudyPlanApiEntity>

    /**
     * 获取自适应功能授权列表
     */
    @GET(URL_GET_SU_AUTHORIZE_LIST)
    suspend fun fetchFuncAuthorizeList(): BaseResponse<FuncAuthorizeData>

    /**
     * 直播课签到
     */
    @POST(URL_LIVE_CHECK_IN)
    suspend fun fetchLiveCheckIn(
        @Query("class_id") classId: Int
    ): BaseResponse<String>

    /**
     * 获取当前Tab下课程列表
     */
    @GET(URL_GET_CURRENT_TAB_COURSE_LIST)
    suspend fun fetchCurrentTabCourseList(
        @Query("directory_id") directoryId: Int
    ): BaseResponse<AICourseApiEntity>

    /**
     * 获取课时列表
     */
    @GET(URL_GET_COURSE_LESSON_LIST)
    suspend fun fetchCourseLessonListData(
        @Query("course_id") courseId: Int
    ): BaseResponse<AICourseLessonList>

    /**
     * 获取直播详情信息
     */
    @GET(URL_GET_LIVE_DETAIL)
    suspend fun fetchLivingDetail(
        @Query("message_id") messageId: Int,
        @Query("class_id") classId: Int
    ): BaseResponse<LivingListApiEntity.Item>


    /**
     * 获取直播地址
     */
    @GET(URL_GET_LIVE_ADDRESS)
    suspend fun fetchLivingAddress(
        @Query("class_id") classId: Int
    ): BaseResponse<LivingUrlApiEntity>

    /**
     * 获取提分wizard弹窗数据
     */
    @GET
    suspend fun fetchWizardDate(@Url path: String = AppConfigManager.config.s3ResPrefixUrl + URL_GET_WIZARD_DATA): BaseResponse<WizardData>

    /**
     * 获取提分wizard填写的资料
     */
    @GET(URL_GET_WIZARD_INFO)
    suspend fun getWizardInfo(): BaseResponse<WizardInfo>

    /**
     * 提交提分wizard填写的资料
     */
    @POST(URL_POST_WIZARD_INFO)
    suspend fun postWizardInfo(
        @Body info: WizardInfo
    ): BaseResponse<Boolean>

    /**
     * 获取单课信息
     */
    @GET(URL_GET_LESSON_DETAIL_DATA)
    suspend fun fetchLessonDetailData(
        @Query("lesson_id") lessonId: Int
    ): BaseResponse<AcLessonDetail>

    /**
     * 上传用户头像信息提分wizard
     */
    @Multipart
    @POST(URL_POST_UPLOAD_AVATAR)
    suspend fun uploadAvatar(
        @Part avatar: MultipartBody.Part,
        @Query("fk") fileMD5: String
    ): BaseResponse<AvatarApiEntity>

    /**
     * 上传提分wizard问卷信息
     */
    @POST(URL_POST_WIZARD_QUESTIONNAIRES)
    suspend fun uploadWizardQuestion(
        @Body questionSubmit: WizardPostBody
    ): BaseResponse<String>

    /**
     * 获取评测引擎配置信息
     */
    @GET(URL_GET_ENGINE_CONFIG)
    suspend fun fetchEngineConfig(): BaseResponse<EngineConfigEntity>

    /**
     * 获取学习报告用户数据
     */
    @GET(URL_GET_STUDY_REPORT_USER_DATA)
    suspend fun fetchStudyReportUserData(): BaseResponse<StudyReportUserEntity>

    /**
     * Fetches exam papers through a form-encoded POST that sends mockType as the mock_type field.
     * Unlike the other methods, the response payload is declared nullable as PaperDTO?. Callers
     * therefore have to handle a null payload inside an otherwise successful BaseResponse rather
     * than assume data is present.
     */
    @FormUrlEncoded
    @POST(URL_PAPER_LIST)
    suspend fun getPaperList(
        @Field("mock_type") mockType: Int
    ): BaseResponse<PaperDTO?>

    /**
     * 获取首页每日一句/每日单词 一次性获取
     */
    @GET(URL_GET_DAILY_RESOURCE)
    suspend fun getDailySentenceResource(
    ): BaseResponse<DailyResourceEntity>


    /**
     * 获取定级测试试卷信息
     */
    @GET(URL_GET_TEST_PAPER_INFO)
    suspend fun fetchTestPaperInfo(): BaseResponse<LevelPaperApiEntity>

    /**
     * 获取定级测试用户数据
     */
    @GET(URL_GET_USER_LEVEL_INFO)
    suspend fun fetchUserLevelInfo(): BaseResponse<LevelApiUserInfo>

    /**
     * 定级测试默认提交
     */
    @POST(URL_POST_DEFAULT_LEVEL)
    suspend fun postLevelTestDefaultLevel(): BaseResponse<String>
}
