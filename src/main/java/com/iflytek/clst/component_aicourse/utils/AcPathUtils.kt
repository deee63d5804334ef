package com.iflytek.clst.component_aicourse.utils

import com.iflytek.library_business.utils.BasePathUtils

/**
 * Where the AI course keeps lesson grammar resources: zips `<res>/ai_course/grammar/<code>.zip`,
 * all unpacked into `<res>/ai_course/grammar/` (the Ko home's path too), each into its folder
 * `<code>`.
 */
object AcPathUtils : BasePathUtils() {
    fun getAcGrammarPointResourceExtractPath(): String = "${RES_BASE_PATH()}/ai_course/grammar"

    fun getAcGrammarPointResourceZipPath(resourceCode: String): String =
        "${getAcGrammarPointResourceExtractPath()}/$resourceCode.zip"

    fun getAcGrammarPointResourcePackagePath(resourceCode: String): String =
        "${getAcGrammarPointResourceExtractPath()}/$resourceCode"
}

/**
 * The resource code of a grammar zip's address: the file name before its first ".", e.g.
 * "https://host/a/g01.zip" gives "g01"; "" when the address has no file name with an extension.
 */
fun String.getGrammarResourceCode(): String {
    val name = substringAfterLast('/', "")
    return if (name.contains('.')) name.substringBefore('.') else ""
}

@JvmName("grammarResourceCodeOf")
fun getGrammarResourceCode(url: String): String = url.getGrammarResourceCode()
