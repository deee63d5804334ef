/*
 * Makes two server calls that each RSA-encrypt the plain password with the same embedded public
 * key, send it through a Retrofit-created interface and unwrap the reply with assert.
 */
package com.iflytek.clst.user

import com.iflytek.ksf.http.assert
import com.iflytek.ksf.http.http
import com.iflytek.library_business.utils.RsaUtil

object LogoffRepository {

    /**
     * A new service proxy is created on every call, and assert turns the response into a String.
     */
    suspend fun checkPassword(password: String): String = http.retrofit.create(LogoffApiInterface::class.java)
        .checkPassword(RsaUtil.encryptByPublicKey("MFwwDQETQzYDrwfIHCWVSPNLIcWrVCVNZIX9oOK62cs4KaNTI5Zn/SfxzOxlG1KljioWZ9ET7AJmOp/jrOi+7GwpfLRv5DZLNxe4Xa8UN3VtSVLxuNdKptrUZoEQQP==", password)).assert()

    /**
     * Uses the same encryption as checkPassword, but assert yields an Int.
     */
    suspend fun submitLogoff(password: String): Int = http.retrofit.create(LogoffApiInterface::class.java)
        .submitLogoff(RsaUtil.encryptByPublicKey("MFwwDQETQzYDrwfIHCWVSPNLIcWrVCVNZIX9oOK62cs4KaNTI5Zn/SfxzOxlG1KljioWZ9ET7AJmOp/jrOi+7GwpfLRv5DZLNxe4Xa8UN3VtSVLxuNdKptrUZoEQQP==", password)).assert()
}
