/*
 * Sits between the culture loaders and CuApiService. Each suspend method makes one request and
 * returns it as a KResult, so callers branch on Success or Error instead of reading BaseResponse.
 * Every method has the same shape: the API call runs inside callSafety, and carryOutResponse
 * unwraps its BaseResponse; both come from BaseRepository. The class holds no fields of its own,
 * and the companion exposes one shared instance.
 */
package com.iflytek.clst.component_culture.common

import com.iflytek.clst.component_culture.api.AddPraiseEntity
import com.iflytek.clst.component_culture.api.CalligraphyRecDetailEntity
import com.iflytek.clst.component_culture.api.CalligraphyRecTanEntity
import com.iflytek.clst.component_culture.api.ClassicalRecDetailEntity
import com.iflytek.clst.component_culture.api.ClassicalRecTabEntity
import com.iflytek.clst.component_culture.api.CuApiService
import com.iflytek.clst.component_culture.api.IdiomRecDetailEntity
import com.iflytek.clst.component_culture.api.IdiomRecTabEntity
import com.iflytek.clst.component_culture.api.NormalRecDetailEntity
import com.iflytek.clst.component_culture.api.NormalRecListEntity
import com.iflytek.clst.component_culture.api.NormalRecTabEntity
import com.iflytek.clst.component_culture.api.NormalRecitationListParam
import com.iflytek.clst.component_culture.api.PoetryRecDetailEntity
import com.iflytek.clst.component_culture.api.PoetryRecTabEntity
import com.iflytek.clst.component_culture.api.TraditionalRecDetailEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/**
 * The culture sections' tabs, lists and details, and a video's play count and likes.
 */
class CultureCommonRepository : BaseRepository() {

    /**
     * This is a getter, not a stored property, so RetrofitManager.service is asked for the
     * CuApiService on every access.
     */
    private val api get() = RetrofitManager.service(CuApiService::class.java)

    /**
     * The tab list inside may be null even on Success.
     */
    suspend fun fetClassicalRecitationTab(): KResult<ClassicalRecTabEntity> =
        callSafety { carryOutResponse(api.fetClassicalRecitationTab()) }

    /**
     * partId is sent as the part_id query parameter of the classical list.
     */
    suspend fun fetClassicalRecitationList(partId: Int): KResult<NormalRecListEntity> =
        callSafety { carryOutResponse(api.fetClassicalRecitationList(partId)) }

    /**
     * id is passed as a String even though ClassicalReadDetail ids are Long.
     */
    suspend fun fetClassicalRecitationDetail(id: String): KResult<ClassicalRecDetailEntity> =
        callSafety { carryOutResponse(api.fetClassicalRecitationDetail(id)) }

    /**
     * Traditional detail ids are Strings end to end.
     */
    suspend fun fetTraditionalRecitationDetail(id: String): KResult<TraditionalRecDetailEntity> =
        callSafety { carryOutResponse(api.fetTraditionalRecitationDetail(id)) }

    suspend fun fetNormalRecitationTab(): KResult<NormalRecTabEntity> =
        callSafety { carryOutResponse(api.fetNormalRecitationTab()) }

    /** The reading list of one theme, all on one page. */
    suspend fun fetNormalRecitationList(theme: Int): KResult<NormalRecListEntity> =
        callSafety { carryOutResponse(api.fetNormalRecitationList(NormalRecitationListParam(theme))) }

    suspend fun fetNormalRecitationDetail(id: String): KResult<NormalRecDetailEntity> =
        callSafety { carryOutResponse(api.fetNormalRecitationDetail(id)) }

    suspend fun fetchPoetryTab(): KResult<PoetryRecTabEntity> =
        callSafety { carryOutResponse(api.fetchPoetryTab()) }

    /**
     * Like the other list methods, this answers the shared NormalRecListEntity.
     */
    suspend fun fetchPoetryList(partId: Int): KResult<NormalRecListEntity> =
        callSafety { carryOutResponse(api.fetchPoetryList(partId)) }

    suspend fun fetchPoetryDetail(id: String): KResult<PoetryRecDetailEntity> =
        callSafety { carryOutResponse(api.fetchPoetryDetail(id)) }

    suspend fun fetchIdiomTab(): KResult<IdiomRecTabEntity> =
        callSafety { carryOutResponse(api.fetchIdiomTab()) }

    suspend fun fetchIdiomList(partId: Int): KResult<NormalRecListEntity> =
        callSafety { carryOutResponse(api.fetchIdiomList(partId)) }

    suspend fun fetchIdiomRecitationDetail(id: String): KResult<IdiomRecDetailEntity> =
        callSafety { carryOutResponse(api.fetchIdiomRecitationDetail(id)) }

    suspend fun fetchCalligraphyTab(): KResult<CalligraphyRecTanEntity> =
        callSafety { carryOutResponse(api.fetchCalligraphyTab()) }

    suspend fun fetchCalligraphyList(partId: Int): KResult<NormalRecListEntity> =
        callSafety { carryOutResponse(api.fetchCalligraphyList(partId)) }

    suspend fun fetchCalligraphyDetail(id: String): KResult<CalligraphyRecDetailEntity> =
        callSafety { carryOutResponse(api.fetchCalligraphyDetail(id)) }

    /** The video's play count after this play. */
    suspend fun addVideoPlayCount(videoId: String): KResult<Int> =
        callSafety { carryOutResponse(api.addVideoPlayCount(videoId)) }

    /**
     * A successful result holds the ticket that cancelPraise later needs.
     */
    suspend fun praise(videoId: String): KResult<AddPraiseEntity> =
        callSafety { carryOutResponse(api.praise(videoId)) }

    /** Takes back the like given with [ticket]; answers the video's like count. */
    suspend fun cancelPraise(videoId: String, ticket: String): KResult<Int> =
        callSafety { carryOutResponse(api.cancelPraise(videoId, ticket)) }

    companion object {
        /**
         * by lazy builds the repository on first access; Kotlin's default synchronized mode makes
         * that happen once across threads.
         */
        val instance: CultureCommonRepository by lazy { CultureCommonRepository() }
    }
}
