package com.iflytek.library_business.storage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties kept in [prefs]: `var name by pref.use(default, "key")` reads the stored value (or
 * [default]) and stores what is assigned. Supports String, Int, Long, Float and Boolean, and their
 * nullable forms (assigning null removes the key).
 */
class KPref(private val source: () -> SharedPreferences) {
    /** The running application's file: read on each use, so a new application never sees an old one's. */
    val prefs: SharedPreferences get() = source()

    constructor(prefs: SharedPreferences) : this({ prefs })


    fun <T> use(default: T, key: String? = null): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T =
                read(key ?: property.name, default)

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
                write(key ?: property.name, value, default)
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> read(key: String, default: T): T {
        if (!prefs.contains(key)) return default
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> prefs.all[key]
        } as T
    }

    fun <T> write(key: String, value: T, default: T) {
        prefs.edit().apply {
            when (value) {
                null -> remove(key)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }
}
