/*
 * Click handler that opens the verify-code screen for binding the stored email.
 */
package com.iflytek.clst.component_main.main

import android.widget.TextView
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.utils.routeTo

internal object VerifyCodeEmailClick : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // When there is no stored email, or it is blank, the click does nothing.
        if ((AppSettings.getUserEmail()).isNullOrBlank()) return
        routeTo("/user_a/verifycode", VerifyCodeBundleInit)
    }
}
