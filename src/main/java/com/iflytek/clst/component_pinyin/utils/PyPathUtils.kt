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
}
