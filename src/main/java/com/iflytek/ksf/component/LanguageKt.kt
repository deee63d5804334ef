/*
 * Applies a chosen Language to the app's resources and remembers its name in
 * GlobalSettings.language, which getLanguage reads back through Language.from. setLanguage updates
 * the application context, then the given context, then stores the name. The private helpers set
 * the locale on the resources' configuration and push it with updateConfiguration. On API 24 and
 * up they also set the locale list and the process default LocaleList. getLanguageByLocale maps
 * the context's current first locale back to a Language.
 */
package com.iflytek.ksf.component

import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import com.iflytek.ksf.view.AppContext
import java.util.Locale

object LanguageKt {

    /**
     * The Context returned by changeLanguage is discarded, so only the in-place resource updates
     * take effect.
     */
    fun setLanguage(context: Context, language: Language) {
        changeLanguage(AppContext.application, language)
        changeLanguage(context, language)
        GlobalSettings.language = language.name
    }

    fun confirmLanguage(context: Context) {
        setLanguage(context, getLanguage())
    }

    /**
     * block runs only when no non-blank language is stored, so a saved choice always wins.
     */
    fun setLanguageIfNotSet(context: Context, block: () -> Language) {
        if (GlobalSettings.language.isNotBlank()) confirmLanguage(context)
        else setLanguage(context, block())
    }

    fun getLanguage(): Language = Language.from(GlobalSettings.language)

    val language: Language
        @JvmName("language") get() = getLanguage()

    /**
     * Returns null on API 24 and up when the locale list is empty.
     */
    fun getAppLocale(context: Context): Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales.let { if (it.size() > 0) it.get(0) else null } else context.resources.configuration.locale

    /**
     * Falls back to default both when there is no locale and when its code maps to Language.None.
     */
    fun getLanguageByLocale(context: Context, default: Language = Language.None): Language {
        return getAppLocale(context)?.let {
            Language.from(it.language).takeIf { lang -> lang != Language.None }
        } ?: default
    }

    private fun changeLanguage(context: Context, language: Language): Context {
        // The enum name is used as the language code, so the locale only matches real resources
        // when that name is a valid code.
        val locale = Locale(language.name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateLanguageInHigher(context, locale)
        } else {
            return updateLanguageInLower(context, locale)
        }
    }

    @Suppress("Deprecation")
    private fun updateLanguageInLower(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration.apply {
            setLocale(locale)
        }
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

        return context.createConfigurationContext(configuration)
    }

    @Suppress("Deprecation")
    @RequiresApi(Build.VERSION_CODES.N)
    private fun updateLanguageInHigher(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration.apply {
            setLocale(locale)
        }
        val localeList = LocaleList(locale)
        // Changes the process-wide default too, so default-locale formatting follows the chosen
        // language.
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context.createConfigurationContext(configuration)
    }

}
