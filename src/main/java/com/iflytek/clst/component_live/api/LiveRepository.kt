/*
 * Turns each live-class endpoint of LiveApiService into a suspend call that returns a KResult,
 * passing through callSafety and carryOutResponse from BaseRepository. getInstance hands out one
 * shared instance.
 */
package com.iflytek.clst.component_live.api

import com.iflytek.clst.component_live.main.LivingListApiEntity
import com.iflytek.clst.component_live.main.LivingUrlApiEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

class LiveRepository private constructor() : BaseRepository() {
    private val apiClazz = LiveApiService::class.java

    suspend fun fetchLivingClassList(messageId: Int): KResult<LivingListApiEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchLivingClassList(messageId).carryOutResponse()
    }

    suspend fun fetchLivingDetail(messageId: Int, classId: Int): KResult<LivingListApiEntity.Item> = callSafety {
        RetrofitManager.service(apiClazz).fetchLivingDetail(messageId, classId).carryOutResponse()
    }

    suspend fun fetchLivingAddress(classId: Int): KResult<LivingUrlApiEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchLivingAddress(classId).carryOutResponse()
    }

    suspend fun fetchLiveCheckIn(classId: Int): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).fetchLiveCheckIn(classId).carryOutResponse()
    }

    companion object {
        @Volatile
        private var instance: LiveRepository? = null

        /**
         * Double-checked locking: the volatile field is read without a lock. Only when it is null
         * does the synchronized block check again before creating one, so concurrent first callers
         * share a single instance.
         */
        fun getInstance(): LiveRepository = instance ?: synchronized(this) {
            instance ?: LiveRepository().also { instance = it }
        }
    }
}
