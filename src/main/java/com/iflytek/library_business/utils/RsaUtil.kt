package com.iflytek.library_business.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtil {
    /**
     * Encrypts [text] (UTF-8) with the X.509 public key [publicKey] (Base64), raw RSA without
     * padding ("RSA/ECB/NoPadding", what Android's plain "RSA" gives), and returns the ciphertext
     * in Base64 without line breaks. The same input always gives the same output.
     */
    @JvmStatic
    fun encryptByPublicKey(publicKey: String, text: String): String {
        val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
        val cipher = Cipher.getInstance("RSA/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
