package com.iflytek.ksf.viewmodel

import kotlin.reflect.KProperty

/**
 * Keeps the last value of each kept state (see keepState) for the life of the process, keyed by
 * the owning class and the property name, so a view model made again starts from it.
 */
internal object StateStore {
    private val values = mutableMapOf<String, Any?>()

    private fun key(target: Class<*>, property: KProperty<*>) = target.name + "#" + property.name

    @Synchronized
    fun getValue(target: Class<*>, property: KProperty<*>): Any? = values[key(target, property)]

    @Synchronized
    fun setValue(target: Class<*>, property: KProperty<*>, value: Any?) {
        values[key(target, property)] = value
    }
}
