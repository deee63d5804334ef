/*
 * Wraps the main module's network requests behind one shared repository instance. Each suspend
 * method gets a MainApiService proxy from RetrofitManager, makes one request, and passes the
 * response through carryOutResponse inside callSafety. Callers therefore receive a KResult rather
 * than a raw Retrofit response. The instance is obtained through getInstance.
 */
package com.iflytek.clst.component_main.main

import com.blankj.utilcode.util.EncryptUtils
import com.iflytek.clst.component_main.api.AvatarApiEntity
import com.iflytek.clst.component_main.api.DashboardApiEntity
import com.iflytek.clst.component_ko.entity.EngineConfigEntity
import com.iflytek.clst.component_main.api.MainApiService
import com.iflytek.clst.component_main.api.UserBaseInfoData
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The private constructor means the only way to get an instance is getInstance in the companion
 * object.
 */
class MainRepository private constructor() : BaseRepository() {
    /**
     * This service class is handed to RetrofitManager.service on every request, so each method
     * asks for the proxy afresh.
     */
    private val apiClazz = MainApiService::class.java

    /**
     * 获取评测地址信息
     */
    suspend fun fetchEvaluateAddress(): KResult<EngineConfigEntity> = callSafety {
        val response = RetrofitManager.service(apiClazz).fetchEngineConfig()
        response.carryOutResponse()
    }

    /**
     * 上传头像，同时带上文件的小写 MD5
     */
    suspend fun uploadAvatar(path: String): KResult<AvatarApiEntity> = callSafety {
        val file = File(path)
        val fileBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        // The part is sent under the form field "file" and carries the file's own name.
        val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
        // The MD5 is computed over the same file that is uploaded and converted to lowercase hex
        // before it is sent with the part.
        val md5 = EncryptUtils.encryptMD5File2String(file).lowercase()
        val response = RetrofitManager.service(apiClazz).uploadAvatar(part, md5)
        response.carryOutResponse()
    }

    /**
     * 获取用户的 dashboard 数据
     */
    suspend fun fetchUserDashboard(): KResult<DashboardApiEntity> = callSafety {
        val response = RetrofitManager.service(apiClazz).fetchUserDashboardInfo()
        response.carryOutResponse()
    }

    suspend fun logout(): KResult<String> = callSafety {
        val response = RetrofitManager.service(apiClazz).logout()
        response.carryOutResponse()
    }

    /**
     * 获取用户的基本信息
     */
    suspend fun fetchUserBaseInfo(): KResult<UserBaseInfoData> = callSafety {
        val response = RetrofitManager.service(apiClazz).fetchUserBaseInfo()
        response.carryOutResponse()
    }

    /**
     * 获取订单的支付结果
     */
    suspend fun checkPayResult(orderEntity: OrderEntity): KResult<Int> = callSafety {
        // The region string comes from the current app config. For example, an oversea region
        // sends "oversea", and any other region sends "domestic".
        val region = if (AppConfigManager.region.oversea) "oversea" else "domestic"
        // The region goes first, followed by the order's id, sign and nonce, in the order the
        // service method takes them.
        val response = RetrofitManager.service(apiClazz).checkPayResult(
            region,
            orderEntity.order_id,
            orderEntity.sign,
            orderEntity.nonce_str
        )
        response.carryOutResponse()
    }

    companion object {
        private var instance: MainRepository? = null

        fun getInstance(): MainRepository {
            // This first check skips the lock once the instance exists. The second check inside
            // the lock stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MainRepository()
                    }
                }
            }
            // Both branches leave instance set here, so the non-null assertion holds.
            return instance!!
        }
    }
}
