package com.iflytek.ksf.component

import android.content.Context
import com.iflytek.ksf.view.AppContext

/**
 * Settings of the framework itself, kept in the app's private preferences.
 */
object GlobalSettings {
    private val preferences
        get() = AppContext.application.getSharedPreferences("ksf_global_settings", Context.MODE_PRIVATE)

    /**
     * The name of the chosen Language, or "" when none was chosen yet.
     */
    var language: String
        get() = preferences.getString("language", "") ?: ""
        set(value) {
            preferences.edit().putString("language", value).apply()
        }
}
