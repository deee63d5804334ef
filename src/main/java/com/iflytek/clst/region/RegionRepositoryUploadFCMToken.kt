/*
 * Uploads the FCM registration token through a RegionApi service from RetrofitManager and converts
 * the response into a KResult with carryOutResponse.
 */
package com.iflytek.clst.region

import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

suspend fun RegionRepository.uploadFCMToken(token:String): KResult<String> {
    val api = RetrofitManager.service(RegionApi::class.java,true)
    val response=api.uploadFCMToken(token)
    return carryOutResponse(response)
}
