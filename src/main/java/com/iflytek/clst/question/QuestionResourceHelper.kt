package com.iflytek.clst.question

import com.iflytek.library_business.utils.BasePathUtils
import java.io.File

/**
 * Where question resources live: a resource zip of type [typeCode] is extracted into
 * <resource root>/question<prefix>/<typeCode>, which then holds the folder <code> with <code>.json and its
 * media.
 */
object QuestionResourceHelper {

    /** Under the app's resource root, where downloaded zips may be unpacked. */
    fun root(): File = File(BasePathUtils.ROOT_PATH(), "res/question")

    /**
     * The folder a resource zip of this type is extracted into (made if missing); null for a type
     * the question module does not answer (the exercise screens' own resources, kept in their
     * modules' folders).
     */
    fun getExtractDir(prefix: String, code: String, typeCode: Int): String? {
        if (QuestionTypes.from(typeCode) === QuestionTypes.none) return null
        val dir = File(root().path + prefix, typeCode.toString())
        if (!dir.isDirectory && !dir.mkdirs()) return null
        return dir.absolutePath
    }

    /** The extracted folder of resource [code], or null when it is not there (yet). */
    fun getResDir(prefix: String, code: String, typeCode: Int): String? {
        val dir = File(File(root().path + prefix, typeCode.toString()), code)
        return if (dir.isDirectory) dir.absolutePath else null
    }

    /** The type code of an extracted resource [code], or 0 when none is extracted. */
    fun findTypeCode(code: String, prefix: String = ""): Int {
        if (code.isBlank()) return 0
        val base = File(root().path + prefix)
        return base.listFiles()?.filter { File(it, code).isDirectory }
            ?.mapNotNull { it.name.toIntOrNull() }?.firstOrNull() ?: 0
    }

    /** The questions of resource [code] extracted in [resDir] (<resDir>/<code>/<code>.json, or in [resDir]). */
    fun parseQuestions(resDir: String, code: String): List<QuestionEntity> {
        val inner = File(resDir, code)
        val dir = if (File(inner, "$code.json").isFile) inner else File(resDir)
        return QuestionConverters.defaultQuestionConverter.convert(
            ConvertOptions(dirPath = dir, fileName = "$code.json", questionType = QuestionTypes.audioEvaluate)
        )
    }
}
