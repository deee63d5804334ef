package com.iflytek.clst.component_textbook.normal.utils

import com.iflytek.library_business.utils.BasePathUtils

/**
 * Where textbook resources live: a resource's files are in `<res>/textbook/<category>/<code>/`
 * (category: the folder its view model reads, see mappingDir), where its zip is kept and unpacked;
 * recordings go to `<root>/record/<user>/textbook/<subject>/<code>/`.
 */
object TbPathUtils : BasePathUtils() {
    fun TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(category: String): String = "${RES_BASE_PATH()}/textbook/$category"

    fun TB_TEXTBOOK_MAIN_MODULE_RES_PATH(category: String, resourceCode: String): String =
        "${TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(category)}/$resourceCode"

    fun TB_TEXTBOOK_MAIN_MODULE_RES_ZIP_PATH(category: String, resourceCode: String): String =
        "${TB_TEXTBOOK_MAIN_MODULE_RES_PATH(category, resourceCode)}/$resourceCode.zip"

    fun TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(userCode: Int, subject: String, fileId: String): String =
        "${ROOT_PATH()}/record/$userCode/textbook/$subject/$fileId"
}
