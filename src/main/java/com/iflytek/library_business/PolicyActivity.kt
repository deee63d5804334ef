/*
 * Opens the web page screen on one policy page: start() builds an Intent carrying a title and the
 * page's address from WebUrls.url for the given type, and titleOf() picks the title string for
 * that type.
 */
package com.iflytek.library_business

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Shows one of the policy pages of [WebUrls] (user agreement, privacy policy, ...) in the web page
 * screen, titled with the page's name.
 */
class PolicyActivity : BaseWebViewActivity() {

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PolicyActivity::class.java)
                .putExtra("title", context.getString(titleOf(type)))
                .putExtra("url", WebUrls.url(type))
            // Starting an activity from a context that is not an Activity (for example the
            // application) needs FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * UserAgreementType and any unknown type fall to the else branch, so their title is the
         * user agreement, the same page WebUrls.url falls back to.
         */
        private fun titleOf(type: Int): Int = when (type) {
            WebUrls.UserPrivacyType -> R.string.bus_policy_privacy
            WebUrls.UserChildPrivacyProtectedType -> R.string.bus_policy_child_privacy
            WebUrls.VipPolicyType -> R.string.bus_policy_vip
            WebUrls.UserPermissionType -> R.string.bus_policy_permission
            WebUrls.UserSDKListType -> R.string.bus_policy_sdk_list
            WebUrls.UserInfoCollectPolicyType -> R.string.bus_policy_info_collect
            else -> R.string.bus_policy_user_agreement
        }
    }
}
