/*
 * Fetches VIP combo lists and config, creates orders and checks payment results. Each call builds
 * a VipApiService from RetrofitManager, calls it inside callSafety and passes the response to
 * onResponse. The region flag in AppConfigManager picks the "oversea" or "domestic" channel for
 * every call except getVipConfig. getVipConfig is also the only call that builds its service with
 * false rather than true.
 */
package com.iflytek.clst.user

import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.RetrofitManager

class VipRepository : BaseRepository() {

    suspend fun getComboList() = callSafety {
        val service = RetrofitManager.service(VipApiService::class.java, true)
        val channel = if (AppConfigManager.region.oversea) "oversea" else "domestic"
        // Only the combo list also switches its app code by region, so the overseas and domestic
        // requests differ in both arguments.
        val appCode = if (AppConfigManager.region.oversea) "getComboList" else "queryComboListByAppCode"
        val resp = service.getComboList(channel, appCode)
        onResponse(resp)
    }

    suspend fun getVipConfig() = callSafety {
        val service = RetrofitManager.service(VipApiService::class.java, false)
        val resp = service.getVipConfig()
        onResponse(resp)
    }

    suspend fun createOrder(combo_code:String, pay_channel:String) = callSafety {
        val service = RetrofitManager.service(VipApiService::class.java, true)
        val channel = if (AppConfigManager.region.oversea) "oversea" else "domestic"
        val resp = service.createOrder(channel, combo_code, pay_channel)
        onResponse(resp)
    }

    suspend fun checkPayResult(orderEntity: OrderEntity) = callSafety {
        val service = RetrofitManager.service(VipApiService::class.java, true)
        val channel = if (AppConfigManager.region.oversea) "oversea" else "domestic"
        val resp = service.checkPayResult(channel, orderEntity.order_id, orderEntity.sign, orderEntity.nonce_str)
        onResponse(resp)
    }
}
