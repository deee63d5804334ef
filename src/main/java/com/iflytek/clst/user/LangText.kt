package com.iflytek.clst.user

import com.iflytek.ksf.component.LanguageKt

/**
 * A text of the VIP config or of a combo's extend_info given in several languages, keyed by the
 * language codes the app switches between. text() gives the one for the app's language, falling
 * back to English, then Chinese.
 */
data class LangText(
    val zh: String? = null,
    val en: String? = null,
    val ko: String? = null,
    val ja: String? = null,
    val th: String? = null,
    val ru: String? = null
) {
    fun text(): String? {
        val current = when (LanguageKt.getLanguage().name.lowercase()) {
            "zh" -> zh
            "en" -> en
            "ko" -> ko
            "ja" -> ja
            "th" -> th
            "ru" -> ru
            else -> null
        }
        return current?.takeIf { it.isNotBlank() } ?: en?.takeIf { it.isNotBlank() } ?: zh
    }
}
