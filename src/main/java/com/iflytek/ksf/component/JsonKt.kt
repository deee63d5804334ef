package com.iflytek.ksf.component

import com.google.gson.Gson
import com.google.gson.JsonParseException

object JsonKt {
    val gson: Gson = Gson()

    /**
     * The object read from json, or null when json is null, blank or not of that shape.
     */
    fun <T> toObj(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
