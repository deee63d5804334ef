/*
 * Callers may pass only an event or page name because each params map defaults to empty, and
 * setUserProperty uses Set unless SetOnce is passed.
 */
package com.iflytek.analysis.api

/** 统计分析平台的统一接口 */
interface IAnalysisPlatform {
    fun setUser(userId: String)

    fun setUserProperty(key: String, value: String, types: SetUserPropertyTypes = SetUserPropertyTypes.Set)

    fun setCommonProperty(key: String, value: String)

    fun logEvent(event: String, params: Map<String, String> = emptyMap())

    fun onPageStart(event: String, params: Map<String, String> = emptyMap())

    fun onPageEnd(event: String, params: Map<String, String> = emptyMap())

    fun report(error: Throwable)
}
