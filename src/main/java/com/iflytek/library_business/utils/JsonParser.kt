package com.iflytek.library_business.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.common.reflect.TypeToken

/** The app's one Gson, and shortcuts over it. */
object JsonParser {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun toJson(any: Any?): String = gson.toJson(any)

    /** Reads [json] as the (Guava) type given by [token], e.g. `{ object : TypeToken<List<X>>() {} }`; null when it cannot. */
    fun <T> toList(json: String?, token: () -> TypeToken<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, token().type)
        } catch (e: Exception) {
            LogFactory.e("JsonParser", "toList failed: $e")
            null
        }
    }
}

/**
 * Reads this JSON text as [clazz]. Callers read the result as a value, the way Gson's own
 * (platform-typed) result is read: it is null when the text is blank or not valid.
 */
@JvmName("parseJsonExt")
fun <T> String?.parseJson(clazz: Class<T>): T = parseJson(this, clazz)

@Suppress("UNCHECKED_CAST")
fun <T> parseJson(json: String?, clazz: Class<T>): T {
    if (json.isNullOrBlank()) return null as T
    return try {
        JsonParser.gson.fromJson(json, clazz)
    } catch (e: Exception) {
        LogFactory.e("JsonParser", "parseJson failed: $e")
        null as T
    }
}
