/*
 * Fetches startup data over the network through one shared repository instance. Each call builds a
 * MainApiService from RetrofitManager and invokes one endpoint. Apart from getIP, each call passes
 * the response to carryOutResponse inside callSafety to produce a KResult.
 */
package com.iflytek.clst.component_main.startup

import com.iflytek.clst.component_main.api.LoginAppConfigApiEntity
import com.iflytek.clst.component_main.api.LoginOPTServerApiEntity
import com.iflytek.clst.component_main.api.LoginSuccessApiEntity
import com.iflytek.clst.component_main.api.MainApiService
import com.iflytek.clst.component_main.api.WizardInfo
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

class StartupRepository private constructor() : BaseRepository() {

    companion object {
        private const val TAG = "LoginRepository"

        @Volatile
        private var instance: StartupRepository? = null
        /**
         * This is double-checked locking. The volatile read skips the lock once the instance is
         * set, and the second check inside synchronized stops two threads that both saw null from
         * creating two instances.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: StartupRepository().also {
                instance = it
            }
        }
    }


    /**
     * 获取 IP，失败时返回空字符串
     */
    suspend fun getIP(): String {
        // Any exception, including one thrown while building the service, yields an empty string
        // instead of propagating, so callers must treat an empty result as failure.
        return try {
            val apiService = RetrofitManager.service(MainApiService::class.java, auth = false)
            apiService.getIP()
        } catch (_: Exception) {
            ""
        }
    }

    suspend fun fetchOptServerData(): KResult<LoginOPTServerApiEntity> {
        return callSafety {
            val optServerApiServer = RetrofitManager.service(MainApiService::class.java, auth = false)
            val optServerResponse = optServerApiServer.checkVersionInfo()
            return@callSafety carryOutResponse(optServerResponse)
        }
    }

    suspend fun fetchAppConfigData(): KResult<LoginAppConfigApiEntity> {
        return callSafety {
            val appConfigApiServer = RetrofitManager.service(MainApiService::class.java, auth = false)
            val appConfigResponse = appConfigApiServer.getAppConfigInfo()
            return@callSafety carryOutResponse(appConfigResponse)
        }
    }


    suspend fun login(
        account: String,
        pwd: String
    ): KResult<LoginSuccessApiEntity> = callSafety {

        val loginApiServer = RetrofitManager.service(MainApiService::class.java, auth = false)
        val loginResponse = loginApiServer.login(account, pwd)

        // Only this call passes showErrorToast = false; the other calls keep carryOutResponse's
        // default.
        return@callSafety carryOutResponse(loginResponse, showErrorToast = false)
    }

    suspend fun getWizardInfo(
    ): KResult<WizardInfo> = callSafety {

        // Only this endpoint asks RetrofitManager for an authenticated service; every other call
        // here passes auth = false.
        val getWizardApiServer =
            RetrofitManager.service(MainApiService::class.java, auth = true)
        val getWizardResponse = getWizardApiServer.getWizardInfo()
        return@callSafety carryOutResponse(getWizardResponse)
    }


}
