package com.iflytek.clst.component_homework.normal.utils

import com.iflytek.library_business.utils.BasePathUtils

/**
 * Where homework keeps its files: downloaded topic resources under `res/homework/<module>`
 * (module: hw, pinyin, textbook, skillup, as the topic's topic_type) and the user's recordings under
 * `record/homework/<userCode>/<category>/<resourceCode>`.
 *
 * A topic's zip unpacks into its module's base folder and holds the resource's own folder named
 * after resource_code, which is unique within a module; so a resource is read from
 * `<base>/<resourceCode>` whatever the resource-type folder name or the category the reader
 * names. The type/category arguments name the kind of resource only.
 */
object HwPathUtils : BasePathUtils() {

    private fun moduleBase(module: String): String = "${RES_BASE_PATH()}/homework/$module"

    /** Base folder of homework resources of other topic types; [resType] names their type. */
    @JvmStatic
    fun HW_MAIN_MODULE_RES_BASE_PATH(resType: String): String = moduleBase("hw")

    /** Base folder of pinyin topics' resources. */
    @JvmStatic
    fun PY_MAIN_MODULE_RES_BASE_PATH(resType: String): String = moduleBase("pinyin")

    /** Folder of one pinyin resource (its JSON is `<folder>/<resourceCode>.json`). */
    @JvmStatic
    fun PY_MAIN_MODULE_RES_PATH(category: String, resourceCode: String): String =
        "${PY_MAIN_MODULE_RES_BASE_PATH(category)}/$resourceCode"

    /** Base folder of textbook ("book") topics' resources. */
    @JvmStatic
    fun TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(resType: String): String = moduleBase("textbook")

    /** Folder of one textbook resource. */
    @JvmStatic
    fun TB_TEXTBOOK_MAIN_MODULE_RES_PATH(category: String, resourceCode: String): String =
        "${TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(category)}/$resourceCode"

    /** Base folder of skill-up and HSK-word topics' resources. */
    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(resType: String): String = moduleBase("skillup")

    /** Folder of one skill-up resource. */
    @JvmStatic
    fun SU_SKILLUP_MAIN_MODULE_RES_PATH(category: String, resourceCode: String): String =
        "${SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(category)}/$resourceCode"

    /** Folder of the user's recordings of one resource. */
    @JvmStatic
    fun HW_MAIN_MODULE_RECORD_BASE_PATH(userCode: Int, businessTypeName: String, resourceCode: String): String =
        "${ROOT_PATH()}/record/homework/$userCode/$businessTypeName/$resourceCode"
}
