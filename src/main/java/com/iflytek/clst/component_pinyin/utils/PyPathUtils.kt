package com.iflytek.clst.component_pinyin.utils

import com.iflytek.library_business.utils.BasePathUtils

/** Where pinyin packages are kept: `<res>/pinyin/<module>/<code>/`, each zip beside its folder. */
object PyPathUtils : BasePathUtils() {
    @JvmStatic
    fun PINYIN_MAIN_MODULE_RES_BASE_PATH(module: String): String = "${RES_BASE_PATH()}/pinyin/$module"

    @JvmStatic
    fun PINYIN_MAIN_MODULE_RES_PATH(module: String, code: String): String = "${PINYIN_MAIN_MODULE_RES_BASE_PATH(module)}/$code"

    @JvmStatic
    fun PINYIN_MAIN_MODULE_RES_ZIP_PATH(module: String, code: String): String = "${PINYIN_MAIN_MODULE_RES_BASE_PATH(module)}/$code.zip"

    /** Where a user's recordings of one pinyin package are kept: `<root>/record/<user>/pinyin/<module>/<code>`. */
    @JvmStatic
    fun PINYIN_MAIN_MODULE_RECORD_BASE_PATH(userCode: Int, module: String, code: String): String =
        "${ROOT_PATH()}/record/$userCode/pinyin/$module/$code"
}
