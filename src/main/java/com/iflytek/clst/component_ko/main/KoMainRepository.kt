/*
 * Wraps the Ko shell's Retrofit API in suspend functions, each running one or more calls through
 * callSafety and carryOutResponse to yield a KResult. A few methods combine calls. The current
 * textbook is fetched first so its id can drive the unit list. The AI course tab loads its first
 * course and then that course's lessons. Live-class answers are mapped into list rows with
 * localised labels. Unit lists are read with a separate Gson that delegates to the textbook
 * module's deserializer, and one shared instance is created lazily in the companion object.
 */
package com.iflytek.clst.component_ko.main

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.JsonDeserializer
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.api.KoApiService
import com.iflytek.clst.component_ko.entity.AICourseApiEntity
import com.iflytek.clst.component_ko.entity.AICourseLessonList
import com.iflytek.clst.component_ko.entity.AcLessonDetail
import com.iflytek.clst.component_ko.entity.AvatarApiEntity
import com.iflytek.clst.component_ko.entity.DailyResourceEntity
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_ko.entity.FuncAuthorizeData
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.HomeAILessonEntity
import com.iflytek.clst.component_ko.entity.HwPreviewListApiEntity
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.clst.component_ko.entity.LivingListApiEntity
import com.iflytek.clst.component_ko.entity.LivingUrlApiEntity
import com.iflytek.clst.component_ko.entity.PaperDTO
import com.iflytek.clst.component_ko.entity.PushMsgNumData
import com.iflytek.clst.component_ko.entity.StudyReportUserEntity
import com.iflytek.clst.component_ko.entity.SuWordStudyPlanApiEntity
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_ko.entity.TextbookUnitEntity
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.clst.component_ko.entity.WizardInfo
import com.iflytek.clst.component_ko.entity.WizardPostBody
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitDeserializer
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.entity.LevelPaperApiEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.utils.JsonParser
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The Ko shell's server calls (KoApiService), each turned into a [KResult].
 */
class KoMainRepository : BaseRepository() {

    /**
     * A getter, so each access asks RetrofitManager for the service again instead of keeping one
     * reference.
     */
    private val api: KoApiService
        get() = RetrofitManager.service(KoApiService::class.java)

    /** The book whose units [fetchTextbookUnits] loads: the last current book fetched. */
    @Volatile
    private var currentBookId = 0

    suspend fun fetchAuthorizeData(): KResult<FuncAuthorizeData> = callSafety {
        api.fetchFuncAuthorizeList().carryOutResponse()
    }

    suspend fun fetchAllTextbooks(): KResult<TextbookAllResApiEntity> = callSafety {
        api.fetchAllTextbooks().carryOutResponse()
    }

    suspend fun selectTextbook(textbookId: Int): KResult<String> = callSafety {
        api.postSelectTextbook(textbookId).carryOutResponse()
    }

    /**
     * Same request as selectTextbook under a second name; both return the server's string answer.
     */
    suspend fun postSelectBook(textbookId: Int): KResult<String> = selectTextbook(textbookId)

    /**
     * Leaves currentBookId untouched; use fetchCurrentTextbook when the units are loaded next.
     */
    suspend fun fetchCurrentTextbookInfo(): KResult<TextbookCurrentTextbookApiEntity> = callSafety {
        api.fetchCurrentTextbookInfo().carryOutResponse()
    }

    /** The current book; its id is kept for [fetchTextbookUnits]. */
    suspend fun fetchCurrentTextbook(): KResult<TextbookCurrentTextbookApiEntity> {
        // Delegates to fetchCurrentTextbookInfo, the same request, and adds only the update of
        // currentBookId.
        val result = fetchCurrentTextbookInfo()
        if (result is KResult.Success) {
            // Only a success updates the stored id; an error leaves the previous book in place, or
            // 0 if none was fetched yet.
            currentBookId = result.data.book_id
        }
        return result
    }

    /** The sections of the book last fetched by [fetchCurrentTextbook], in any of its show modes. */
    suspend fun fetchTextbookUnits(): KResult<TextbookUnitEntity> = callSafety {
        // Uses the service built with unitGson rather than the shared api, so the unit list goes
        // through TextbookUnitDeserializer. Call fetchCurrentTextbook first; otherwise
        // currentBookId is still 0, and that is what the request sends.
        RetrofitManager.service(KoApiService::class.java, unitGson).fetchCurrentTextbookList(currentBookId).carryOutResponse()
    }

    /**
     * One page of the message's live classes; fetchLiveClassList turns it into rows.
     */
    suspend fun fetchLivingClassList(messageId: Int): KResult<LivingListApiEntity> = callSafety {
        api.fetchLivingClassList(messageId).carryOutResponse()
    }

    /**
     * Argument order differs from fetchLiveDetail, which takes classId first; here messageId comes
     * first.
     */
    suspend fun fetchLivingDetail(messageId: Int, classId: Int): KResult<LivingListApiEntity.Item> =
        callSafety {
            api.fetchLivingDetail(messageId, classId).carryOutResponse()
        }

    /** The live classes of a message as list rows. */
    suspend fun fetchLiveClassList(classId: Int, messageId: Int): LiveMainListStatus =
        when (val result = fetchLivingClassList(messageId)) {
            is KResult.Success -> LiveMainListStatus(success = result.data.items.map { it.toItem() }.toMutableList())
            is KResult.Error -> LiveMainListStatus(error = "error")
        }

    /** One live class of a message, as a one-row list. */
    suspend fun fetchLiveDetail(classId: Int, messageId: Int): LiveMainListStatus =
        when (val result = fetchLivingDetail(messageId, classId)) {
            is KResult.Success -> LiveMainListStatus(success = mutableListOf(result.data.toItem()))
            is KResult.Error -> LiveMainListStatus(error = "error")
        }

    /**
     * Builds labels from string resources. Class and teacher use a full-width colon, the time
     * label a colon and a space. The time shown is create_time, while the plan times go to
     * startTime and endTime. is_deleted 1 becomes true; any other value is false.
     */
    private fun LivingListApiEntity.Item.toItem() = LiveClassItemEntity(
        liveClassId = class_id,
        liveClassType = live_pt_type,
        liveClassTitle = class_title,
        liveClassName = getString(R.string.ko_string_class) + "：" + team_name,
        liveTeacherName = getString(R.string.ko_string_teacher) + "：" + teacher_name,
        liveClassStatus = live_status,
        liveIsDeleted = is_deleted == 1,
        liveTimePeriod = getString(R.string.ko_string_class_time) + ": " + create_time,
        liveClassLink = live_link_info,
        startTime = plan_begin_time,
        endTime = plan_end_time
    )

    suspend fun fetchLivingAddress(classId: Int): KResult<LivingUrlApiEntity> = callSafety {
        api.fetchLivingAddress(classId).carryOutResponse()
    }

    suspend fun fetchLiveCheckIn(classId: Int): KResult<String> = callSafety {
        api.fetchLiveCheckIn(classId).carryOutResponse()
    }

    suspend fun fetchUnfinishedHomework(): KResult<HwPreviewListApiEntity> = callSafety {
        api.fetchUnfinishedHwList().carryOutResponse()
    }

    suspend fun fetchAllHomework(): KResult<HwPreviewListApiEntity> = callSafety {
        api.fetchAllHwList().carryOutResponse()
    }

    suspend fun getDailySentenceResource(): KResult<DailyResourceEntity> = callSafety {
        api.getDailySentenceResource().carryOutResponse()
    }

    suspend fun fetchEvaluateAddress(): KResult<EngineConfigEntity> = callSafety {
        api.fetchEngineConfig().carryOutResponse()
    }

    suspend fun getWizardInfo(): KResult<WizardInfo> = callSafety {
        api.getWizardInfo().carryOutResponse()
    }

    /** Marks the wizard as done. */
    suspend fun postWizardInfo(): KResult<Boolean> = callSafety {
        // The body is fixed at fresh_man_guide 1, the done state that getWizardInfo reads back.
        api.postWizardInfo(WizardInfo(fresh_man_guide = 1)).carryOutResponse()
    }

    suspend fun fetchWizardDate(): KResult<WizardData> = callSafety {
        api.fetchWizardDate().carryOutResponse()
    }

    suspend fun uploadWizardQuestion(questionSubmit: WizardPostBody): KResult<String> = callSafety {
        api.uploadWizardQuestion(questionSubmit).carryOutResponse()
    }

    suspend fun fetchCurrentTabCourseList(tabId: Int): KResult<AICourseApiEntity> = callSafety {
        api.fetchCurrentTabCourseList(tabId).carryOutResponse()
    }

    suspend fun fetchCourseLessonListData(courseId: Int): KResult<AICourseLessonList> = callSafety {
        api.fetchCourseLessonListData(courseId).carryOutResponse()
    }

    /**
     * The first course of the tab with its lessons; a tab without courses gives an empty one (no
     * lessons, test not taken). A failure of either request is an error.
     */
    suspend fun fetchAIFuncList(tabId: Int): KResult<HomeAICourseEntity> {
        // The course list is requested first; its error is returned at once, and the lesson
        // request is never made.
        val courseResult = fetchCurrentTabCourseList(tabId)
        if (courseResult !is KResult.Success) {
            // Anything not Success is an Error, as the exhaustive whens over KResult in this class
            // show, so the cast holds and the course error is returned as is.
            return courseResult as KResult.Error
        }
        // Only the first course of the tab is used: with course_list [c1, c2], lessons are loaded
        // for c1 and c2 is ignored. An empty list returns a Success with an empty lesson list.
        val course = courseResult.data.course_list.getOrNull(0)
            ?: return KResult.Success(HomeAICourseEntity(0, false, false, 0, true, emptyList()))
        // A lesson failure is returned unchanged, so the caller cannot tell which of the two
        // requests failed.
        return when (val lessonResult = fetchCourseLessonListData(course.course_id)) {
            is KResult.Success -> KResult.Success(
                HomeAICourseEntity(
                    courseId = course.course_id,
                    unfinishedTest = course.is_unanswered_test,
                    unfinishedRecommend = course.is_unanswered_recommend,
                    recommendLessonCount = course.not_mastered_number,
                    // The test button is grey until the diagnostic test was finished once.
                    neverFinishedTest = course.is_test_button_gray,
                    lessonList = lessonResult.data.items.map { item ->
                        HomeAILessonEntity(
                            lessonId = item.lesson_id,
                            // lesson_unlock 0: the lesson is not unlocked yet.
                            lessonLocked = item.lesson_unlock == 0,
                            lessonStars = item.lesson_stars,
                            lessonCoverUrl = item.ph_picture_url,
                            lessonStatus = item.lesson_status,
                            lessonUnfinished = item.is_unanswered_exercise,
                            lessonIntroduction = item.lesson_introduction
                        )
                    }
                )
            )

            is KResult.Error -> lessonResult
        }
    }

    suspend fun fetchLessonDetailData(lessonId: Int): KResult<AcLessonDetail> = callSafety {
        api.fetchLessonDetailData(lessonId).carryOutResponse()
    }

    /** The mock papers of a mock type, or null when the request failed. */
    suspend fun getExamList(mockType: Int): PaperDTO? =
        when (val result = callSafety { api.getPaperList(mockType).carryOutResponse() }) {
            is KResult.Success -> result.data
            is KResult.Error -> null
        }

    suspend fun fetchSuWordStudyPlanData(): KResult<SuWordStudyPlanApiEntity> = callSafety {
        api.fetchSuWordStudyPlanData().carryOutResponse()
    }

    suspend fun fetchSRBaseData(): KResult<StudyReportUserEntity> = callSafety {
        api.fetchStudyReportUserData().carryOutResponse()
    }

    suspend fun fetchUserLevelInfo(): KResult<LevelApiUserInfo> = callSafety {
        api.fetchUserLevelInfo().carryOutResponse()
    }

    suspend fun fetchTestPaperInfo(): KResult<LevelPaperApiEntity> = callSafety {
        api.fetchTestPaperInfo().carryOutResponse()
    }

    suspend fun postLevelTestDefaultLevel(): KResult<String> = callSafety {
        api.postLevelTestDefaultLevel().carryOutResponse()
    }

    suspend fun fetchUnreadMsg(): KResult<PushMsgNumData> = callSafety {
        api.fetchUnreadMsgNum().carryOutResponse()
    }

    /** Uploads the picture with the lower-case MD5 of the file. */
    suspend fun uploadAvatar(path: String): KResult<AvatarApiEntity> = callSafety {
        val file = File(path)
        // asRequestBody reads the file when the request is written, so the file must still exist
        // then.
        val fileBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
        // The digest is read from the file now, before sending; lowercase normalises the hex
        // string the server gets.
        val md5 = EncryptUtils.encryptMD5File2String(file).lowercase()
        // md5 travels as its own argument beside the multipart part.
        api.uploadAvatar(part, md5).carryOutResponse()
    }

    /**
     * The companion holds the shared repository and the unit Gson, each built once.
     */
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * repository.
         */
        val instance: KoMainRepository by lazy { KoMainRepository() }

        /** The app's Gson, reading a unit list (list, matrix or jal) as the textbook module does. */
        private val unitGson = JsonParser.gson.newBuilder()
            .registerTypeAdapter(TextbookUnitEntity::class.java, JsonDeserializer<TextbookUnitEntity> { json, type, context ->
                TextbookUnitDeserializer().deserialize(json, type, context).run {
                    // Keeps multi_level_chapter and reduces each section row to id, name, picture
                    // and completed percent; an empty section_rows gives an empty unit list.
                    TextbookUnitEntity(multi_level_chapter, section_rows.map {
                        TextbookUnitEntity.CourseUnitItemEntity(it.section_id, it.section_name, it.section_pic, it.completed_percent)
                    })
                }
            }).create()

        /**
         * The JVM name is changed because the instance property's getter already compiles to
         * getInstance; Java sees this one as instance(), returning the same object.
         */
        @JvmName("instance")
        fun getInstance(): KoMainRepository = instance
    }
}
