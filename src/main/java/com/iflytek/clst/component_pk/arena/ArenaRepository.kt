/*
 * Adapts PKApiService for ArenaViewModel, turning each suspend request into a KResult. Every
 * method issues one request, hands its BaseResponse to carryOutResponse with the flag false, and
 * runs that inside callSafety; both helpers come from BaseRepository. The repository keeps no
 * state of its own, so any number of calls may run at once.
 */
package com.iflytek.clst.component_pk.arena

import com.iflytek.clst.component_pk.api.ArenaResultEntity
import com.iflytek.clst.component_pk.api.ArenaUserLevelEntity
import com.iflytek.clst.component_pk.api.PKApiService
import com.iflytek.clst.component_pk.api.PKMatchingData
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/** The arena's server calls. */
class ArenaRepository : BaseRepository() {
    /**
     * A getter rather than a stored value, so each access asks RetrofitManager.service for the
     * PKApiService again and the repository holds no reference between calls.
     */
    private val api get() = RetrofitManager.service(PKApiService::class.java)

    /**
     * All four methods pass false as carryOutResponse's second argument, so they differ only in
     * endpoint, parameters and result type.
     */
    suspend fun fetchUserLevel(contestType: Int): KResult<ArenaUserLevelEntity> =
        callSafety { carryOutResponse(api.fetchUserLevel(contestType), false) }

    suspend fun fetchMatchingData(contestType: Int): KResult<PKMatchingData> =
        callSafety { carryOutResponse(api.fetchMatchingData(contestType), false) }

    suspend fun uploadSingleChallengeLog(
        guid: String, resourceId: Int, questionId: Int, questionType: String, score: Float, costTime: Long, answer: String
    ): KResult<Any?> = callSafety {
        carryOutResponse(api.uploadSingleChallengeLog(guid, resourceId, questionId, questionType, score, costTime, answer), false)
    }

    suspend fun uploadArenaFinalResult(
        guid: String, resourceId: Int, rivalId: Int, battleGuid: String, result: String
    ): KResult<ArenaResultEntity> = callSafety {
        carryOutResponse(api.uploadArenaFinalResult(guid, resourceId, rivalId, battleGuid, result), false)
    }
}
