package com.iflytek.library_business


/**
 * The policy pages the app shows (PolicyActivity.start(context, type)). [url] gives the page of a
 * type for the current region and app language, read through [Urls.host] like every other host.
 */
object WebUrls {
    const val UserAgreementType = 1
    const val UserPrivacyType = 2
    const val UserChildPrivacyProtectedType = 3
    const val VipPolicyType = 4
    const val UserPermissionType = 5
    const val UserSDKListType = 6
    const val UserInfoCollectPolicyType = 7

    private const val POLICY_HOST = "https://policy.example/"

    private fun page(type: Int): String = when (type) {
        UserAgreementType -> "user-agreement"
        UserPrivacyType -> "privacy-policy"
        UserChildPrivacyProtectedType -> "children-privacy-policy"
        VipPolicyType -> "vip-policy"
        UserPermissionType -> "permission-list"
        UserSDKListType -> "sdk-list"
        UserInfoCollectPolicyType -> "personal-info-list"
        else -> "user-agreement"
    }

    fun url(type: Int): String {
        val lang = try { com.blankj.utilcode.util.Utils.getApp().resources.configuration.locales[0].language } catch (e: Exception) { "en" }
        return Urls.host("$POLICY_HOST${AppConfigManager.region.type}/$lang/${page(type)}.html")
    }
}
