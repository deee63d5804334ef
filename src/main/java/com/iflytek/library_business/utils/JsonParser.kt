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

/** Reads this JSON text as [clazz]; null when it is blank or not valid. */
@JvmName("parseJsonExt")
fun <T> String?.parseJson(clazz: Class<T>): T? = parseJson(this, clazz)

fun <T> parseJson(json: String?, clazz: Class<T>): T? {
    if (json.isNullOrBlank()) return null
    return try {
        JsonParser.gson.fromJson(json, clazz)
    } catch (e: Exception) {
        LogFactory.e("JsonParser", "parseJson failed: $e")
        null
    }
}
