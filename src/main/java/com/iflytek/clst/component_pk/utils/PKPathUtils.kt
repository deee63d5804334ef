/*
 * Path helpers built on RES_BASE_PATH() from BasePathUtils; @JvmStatic lets Java code call them as
 * static methods.
 */
package com.iflytek.clst.component_pk.utils

import com.iflytek.library_business.utils.BasePathUtils

/** Where the arena's downloaded resources are kept: `<res>/pk/<module>/<code>/`. */
object PKPathUtils : BasePathUtils() {
    @JvmStatic
    fun PK_MAIN_MODULE_RES_BASE_PATH(module: String): String = "${RES_BASE_PATH()}/pk/$module"

    @JvmStatic
    fun PK_MAIN_MODULE_RES_PATH(module: String, code: String): String = "${PK_MAIN_MODULE_RES_BASE_PATH(module)}/$code"
}
