package com.iflytek.ksf.component

/**
 * The interface languages of the app. The constant's name, lower-cased, is the locale language
 * code (ZH -> zh). None stands for "not chosen / not recognised".
 */
enum class Language {
    None, ZH, EN, JA, KO, RU, TH;

    val valid: Boolean
        get() = this != None

    companion object {
        /**
         * The language of a name or locale code, in any case ("ko", "KO"); None when unknown or
         * blank.
         */
        fun from(name: String?): Language =
            values().firstOrNull { it != None && it.name.equals(name?.trim(), ignoreCase = true) } ?: None
    }
}
