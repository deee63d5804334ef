package com.iflytek.clst.component_skillup.utils

import com.iflytek.library_business.utils.BasePathUtils

/**
 * Where the skill-up module keeps its files: downloaded resources under `res/skillup/<category>`
 * (a resource's zip `<code>.zip` unpacks there into `<code>/`), the user's recordings under
 * `record/<user>/skillup/<folder>/<code or kind>`, and speech-service audio under `cache/skillup_iat`.
 */
object SuPathUtils : BasePathUtils() {

    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(category: String): String =
        "${RES_BASE_PATH()}/skillup/$category"

    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RES_ZIP_PATH(category: String, code: String): String =
        "${SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(category)}/$code.zip"

    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RES_PATH(category: String, code: String): String =
        "${SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(category)}/$code"

    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(userCode: Int, folderName: String, suType: String): String =
        "${ROOT_PATH()}/record/$userCode/skillup/$folderName/$suType"

    @JvmStatic
    fun SU_SKILLUP_IAT_CACHE_DIR(): String = "$CACHE_BASE_PATH/skillup_iat"
}
