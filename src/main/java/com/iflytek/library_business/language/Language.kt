package com.iflytek.library_business.language

/**
 * The languages the translator works with: [mark] is the number pages pass each other,
 * [shortName] the code the translation and speech services take.
 */
enum class Language(val mark: Int, val shortName: String) {
    None(0, ""),
    ZH(1, "zh"),
    EN(2, "en"),
    JA(3, "ja"),
    KO(4, "ko"),
    RU(5, "ru"),
    TH(6, "th");

    companion object {
        /** By mark; an unknown mark gives English. */
        fun toEnum(mark: Int): Language = values().firstOrNull { it.mark == mark && it != None } ?: EN

        /** By code ("zh"/"cn", "en"...); an unknown code gives None. */
        fun from(code: String?): Language = when (code?.lowercase()) {
            "zh", "cn" -> ZH
            null, "" -> None
            else -> values().firstOrNull { it.shortName == code.lowercase() } ?: None
        }
    }
}

/** The language parameter of the speech recognizer for [language], e.g. "en_us". */
fun aiLanguageParam(language: Language): String = when (language) {
    Language.ZH -> "zh_cn"
    Language.EN -> "en_us"
    Language.JA -> "ja_jp"
    Language.KO -> "ko_kr"
    Language.RU -> "ru_ru"
    Language.TH -> "th_th"
    Language.None -> "en_us"
}
