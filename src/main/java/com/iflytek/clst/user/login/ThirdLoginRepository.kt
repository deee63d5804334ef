/*
 * Sends third-party sign-in and sign-up requests through a Retrofit service built from the shared
 * http client, RSA-encrypting account identifiers with PUBLIC_KEY before they are sent.
 * loginBySocial gives assert a custom response-code check, while registerBySocial uses the default
 * assert.
 */
package com.iflytek.clst.user.login

import com.iflytek.ksf.http.assert
import com.iflytek.ksf.http.http
import com.iflytek.library_business.net.RespCode
import com.iflytek.library_business.utils.AppInfoUtils
import com.iflytek.library_business.utils.RsaUtil

object ThirdLoginRepository {
    private const val PUBLIC_KEY =
        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ=="

    suspend fun loginBySocial(openId: String, type: String): ThirdLoginApiService.ThirdLoginResponseBean {
        return http.retrofit.create(ThirdLoginApiService::class.java).loginBySocial(
            RsaUtil.encryptByPublicKey(PUBLIC_KEY, openId),
            type
        ).assert {
            // The check passed to assert is true only for the NoAdult, NoBindMobile and NoNickName
            // codes and false for any other respCode.
            RespCode.fromCode(it.respCode).let { code ->
                code == RespCode.NoAdult || code == RespCode.NoBindMobile || code == RespCode.NoNickName
            }
        }
    }

    suspend fun registerBySocial(
        openId: String,
        type: String,
        email: String,
        password: String,
        apiToken: String
    ): ThirdLoginApiService.ThirdLoginResponseBean {
        // openId, email, password and the Android ID are each encrypted with PUBLIC_KEY, while
        // type and apiToken are sent as given.
        return http.retrofit.create(ThirdLoginApiService::class.java).registerBySocial(
            RsaUtil.encryptByPublicKey(PUBLIC_KEY, openId),
            type,
            RsaUtil.encryptByPublicKey(PUBLIC_KEY, email),
            RsaUtil.encryptByPublicKey(PUBLIC_KEY, password),
            apiToken,
            RsaUtil.encryptByPublicKey(PUBLIC_KEY, AppInfoUtils.getAndroidId())
        ).assert()
    }
}
