package com.iflytek.ksf.component

import android.content.Context

// Top-level forms of the LanguageKt functions, for callers that import them one by one.

fun setLanguage(context: Context, language: Language) = LanguageKt.setLanguage(context, language)

fun confirmLanguage(context: Context) = LanguageKt.confirmLanguage(context)

fun getLanguage(): Language = LanguageKt.getLanguage()

fun getLanguageByLocale(context: Context, default: Language = Language.None): Language =
    LanguageKt.getLanguageByLocale(context, default)
