/*
 * Defines the web page addresses for the user agreement, privacy policy and related notices. The
 * agreement and privacy links pick between fixed foreign and local addresses by
 * AppConfigManager.region.oversea, while the lists are built from the configured S3 resource
 * prefix.
 */
package com.iflytek.clst.user

import com.iflytek.library_business.AppConfigManager

// 用户协议
val UserAgreement = if (AppConfigManager.region.oversea) ForeignUserAgreement else LocalUserAgreement

// 用户隐私政策
val UserPrivacy = if (AppConfigManager.region.oversea) ForeignUserPrivacy else LocalUserPrivacy
/**
 * These top-level values are evaluated once, when this file's values are first read, so later
 * changes to the prefix or region are not seen.
 */
val UserInfoCollectPolicy = AppConfigManager.config.s3ResPrefixUrl + "mobile-web/个人信息收集清单.html"
val UserSDKList = AppConfigManager.config.s3ResPrefixUrl + "mobile-web/第三方共享与SDK清单.html"
val UserPermission = AppConfigManager.config.s3ResPrefixUrl + "mobile-web/设备权限清单.html"
val UserChildPrivacyProtected = AppConfigManager.config.s3ResPrefixUrl + "mobile-web/儿童隐私保护政策.html"
const val ForeignUserAgreement = "https://docs-foreign.example/policy-file/foreign/student/user_policy.html"
const val ForeignUserPrivacy = "https://docs-foreign.example/policy-file/foreign/student/privacy_policy.html"
const val LocalUserAgreement = "https://docs-local.example/policy-file/domestic/student/user_policy.html"
const val LocalUserPrivacy = "https://docs-local.example/policy-file/domestic/student/privacy_policy.html"
