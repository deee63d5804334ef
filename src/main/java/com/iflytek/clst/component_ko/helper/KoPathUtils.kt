package com.iflytek.clst.component_ko.helper

import com.iflytek.library_business.utils.BasePathUtils

/**
 * Where the Ko shell keeps its files: the wizard's practice recordings under
 * `<root>/record/ko/wizard/`, and AI-course grammar resources under `<res>/ai_course/grammar/`
 * (zips `<code>.zip`, all unpacking into that one folder).
 */
object KoPathUtils : BasePathUtils() {
    fun KO_WIZARD_RECORD_BASE_PATH(): String = "${ROOT_PATH()}/record/ko/wizard"

    fun KO_GRAMMAR_RES_BASE_PATH(): String = "${RES_BASE_PATH()}/ai_course/grammar"

    fun KO_GRAMMAR_RES_ZIP_PATH(resourceCode: String): String =
        "${KO_GRAMMAR_RES_BASE_PATH()}/$resourceCode.zip"
}
