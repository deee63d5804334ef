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
 * The folder (under a module's resource folder) for a resource type: the category name the
 * exercise view models read a resource's files from (e.g. 4, 19 and 70 "sentence", 17 and 18
 * "choice_question"); type 0 is "default", a type without a view model of its own "type_N".
 */
fun mappingDir(resourceType: Int): String = when (resourceType) {
    0 -> "default"
    3 -> "wordTZG"
    4, 19, 70 -> "sentence"
    6 -> "passage"
    9 -> "word"
    13 -> "copy_char"
    14 -> "dialog_challenge"
    15 -> "reading_comprehension"
    16 -> "sequencing_sentences"
    17, 18, 20, 26 -> "choice_question"
    22 -> "sequencing_word_yx"
    24 -> "choice_sentences_sets"
    25 -> "sequencing_sentences_yx"
    37 -> "matching_line"
    55 -> "compare_word"
    else -> "type_$resourceType"
}
