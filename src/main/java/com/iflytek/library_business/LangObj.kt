/*
 * Holds one text in several languages, as parsed by Gson, and picks the variant for the app's
 * current language, with a fallback when that variant is blank.
 */
package com.iflytek.library_business

import com.google.gson.annotations.SerializedName
import com.iflytek.ksf.component.Language
import com.iflytek.ksf.component.LanguageKt

data class LangObj(
    val en: String = "",
    @SerializedName(value = "cn", alternate = ["zh"])
    val cn: String = "",
    val ja: String = "",
    val ru: String = "",
    val ko: String = "",
    val th: String = "",
) {
    /**
     * Looks up the current language, except that Chinese is swapped for English. A blank hit falls
     * back to en, so with language JA and ja empty the result is en, which may itself be blank.
     */
    fun translation(): String {
        val map = mapOf(
            Language.ZH to cn,
            Language.EN to en,
            Language.JA to ja,
            Language.KO to ko,
            Language.RU to ru,
            Language.TH to th
        )
        return map[LanguageKt.getLanguage().let {
            if (it == Language.ZH) Language.EN else it
        }].let {
            if (it.isNullOrBlank()) {
                map[Language.EN]
            } else {
                it
            }
        } ?: ""
    }

    /**
     * Unlike translation, Chinese returns cn; a missing or blank entry falls back to def, and a
     * blank fallback yields an empty string.
     */
    fun text(def: Language = Language.EN): String {
        val map = mapOf(
            Language.ZH to cn,
            Language.EN to en,
            Language.JA to ja,
            Language.KO to ko,
            Language.RU to ru,
            Language.TH to th
        )
        val content = LanguageKt.getLanguage().let {
            map[it]
        }.let {
            if (it.isNullOrBlank()) {
                map[def]
            } else {
                it
            }
        }

        return if (content.isNullOrBlank()) "" else content
    }
}
