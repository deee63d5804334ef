/*
 * Fills a route bundle for email-binding verification and uses the stored user email as the
 * account.
 */
package com.iflytek.clst.component_main.main

import android.os.Bundle
import com.iflytek.library_business.storage.AppSettings

internal object VerifyCodeBundleInit : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("KEY_ACCOUNT", AppSettings.getUserEmail())
        bundle.putString("KEY_ACCOUNT_MODE", "email")
        bundle.putString("KEY_CODE_TYPE", "binding_email")
    }
}
