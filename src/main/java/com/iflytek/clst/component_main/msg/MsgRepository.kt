/*
 * Exposes the message endpoints of MainApiService as suspend calls returning KResult, through one
 * lazily created shared instance. Each call gets the Retrofit service from RetrofitManager, runs
 * the endpoint and applies carryOutResponse, all inside callSafety.
 */
package com.iflytek.clst.component_main.msg

import com.iflytek.clst.component_main.api.MainApiService
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

class MsgRepository : BaseRepository() {
    companion object {
        @Volatile
        private var instance: MsgRepository? = null

        fun getInstance(): MsgRepository {
            if (instance == null) {
                synchronized(this) {
                    // Rechecked under the lock so that two threads which both passed the outer
                    // check don't each create an instance.
                    if (instance == null) {
                        instance = MsgRepository()
                    }
                }
            }
            return instance!!
        }
    }

    private val apiClazz = MainApiService::class.java

    suspend fun fetchTabInfo(): KResult<PushMsgTypeApiEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchMsgTabInfo().carryOutResponse()
    }

    suspend fun fetchMsgList(
        msgId: String,
    ): KResult<PushMsgApiEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchMsgList(msgId).carryOutResponse()
    }

    suspend fun deleteMsg(ids: String, type: Int): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).deleteMsg(ids, type).carryOutResponse()
    }

    /**
     * The return type is left to inference from callSafety and the endpoint.
     */
    suspend fun fetchTeacherMsgDetail(id: String, type: Int) = callSafety {
        RetrofitManager.service(apiClazz).fetchTeacherMsgDetail(id, type).carryOutResponse()
    }


}
