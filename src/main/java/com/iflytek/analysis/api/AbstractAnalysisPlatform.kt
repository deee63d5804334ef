/*
 * Keeps the caller's user id, user properties and common properties in memory for subclasses to
 * read. setOption replaces the whole PlatformParams at once. Every event, page and error hook, and
 * init, does nothing until a subclass overrides it.
 */
package com.iflytek.analysis.api

import android.app.Activity
import android.app.Application

/** 统计平台基类：保存平台参数、当前用户、用户属性与公共属性，子类负责上报 */
abstract class AbstractAnalysisPlatform : IAnalysisPlatform {
    var params: PlatformParams = PlatformParams()
        private set
    protected var userId: String = ""
    protected val userProperties = LinkedHashMap<String, String>()
    protected val commonProperties = LinkedHashMap<String, String>()

    fun setOption(option: PlatformParams) {
        params = option
    }

    open fun init(application: Application, activity: Activity?) {
    }

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun setUserProperty(key: String, value: String, types: SetUserPropertyTypes) {
        // With SetOnce, a key that already exists keeps its first value, so setting "vip" to "1"
        // and then SetOnce "0" leaves "1"; Set always overwrites.
        if (types == SetUserPropertyTypes.SetOnce && userProperties.containsKey(key)) return
        userProperties[key] = value
    }

    override fun setCommonProperty(key: String, value: String) {
        commonProperties[key] = value
    }

    override fun logEvent(event: String, params: Map<String, String>) {
    }

    override fun onPageStart(event: String, params: Map<String, String>) {
    }

    override fun onPageEnd(event: String, params: Map<String, String>) {
    }

    override fun report(error: Throwable) {
    }
}
