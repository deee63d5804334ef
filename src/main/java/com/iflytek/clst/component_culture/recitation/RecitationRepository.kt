/*
 * Loads the recitation home data from the network as a KResult through one process-wide repository
 * instance.
 */
package com.iflytek.clst.component_culture.recitation

import com.iflytek.clst.component_culture.api.CuApiService
import com.iflytek.clst.component_culture.api.RecitationHomeEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

class RecitationRepository : BaseRepository(){

    private val apiClazz = CuApiService::class.java

    suspend fun fetRecitationHomeData(): KResult<RecitationHomeEntity> = callSafety {
        // The Retrofit service is looked up on each call, and its response goes through
        // carryOutResponse inside callSafety to produce the KResult.
        return@callSafety carryOutResponse<RecitationHomeEntity>(RetrofitManager.service(apiClazz).fetRecitationHome())

    }

    companion object {
        @Volatile
        private var INSTANCE: RecitationRepository? = null

        fun getInstance(): RecitationRepository {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from both building one.
            return INSTANCE
                    ?: synchronized(this) {
                        INSTANCE
                                ?: RecitationRepository().also {
                                    INSTANCE = it
                                }
                    }
        }
    }
}
