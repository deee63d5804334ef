package com.iflytek.library_business.constants

import com.iflytek.library_business.AppConfigManager

/** The app's settings file on the static resource host (read as it is, not wrapped in BaseResponse). */
val APP_CONFIG: String get() = AppConfigManager.config.s3ResPrefixUrl + "config/app_config.json"

/** Server status and newest version, on the upgrade server of the region. */
val URL_GET_OPT_SERVER_DATA: String get() = AppConfigManager.config.opsUrl + "app/opt-server"

object Constant {
    /** ARouter paths of pages opened by name. */
    object Page {
        const val MY_VIP = "/user_a/vip"
        const val LESSON_INTRODUCTION = "/ai_course_a/lesson_introduction"
    }
}

/**
 * The folder (under a module's resource folder) for a resource type; types without their own
 * folder share "default".
 */
fun mappingDir(resourceType: Int): String = when (resourceType) {
    0 -> "default"
    else -> "type_$resourceType"
}
