/*
 * Keeps one list of analysis platforms and sends every call on to each of them. Platforms are
 * added by `register`, either by instance or by creating one by reflection from a class path, and
 * each gets its `PlatformParams` when added. `init` then stores the shared `AnalysisParams`, sets
 * `initialize` and calls `init` on every platform added so far; this code never calls `init` for
 * platforms added later. Until `init` has run, each forwarding call returns without doing anything
 * and is not queued; after it, each call goes to the platforms in the order they were added.
 */
package com.iflytek.analysis.api

import android.app.Activity
import android.app.Application
import android.util.Log

/**
 * 多平台统计分析，用单例管理
 * */
object Analysis : IAnalysisPlatform {

    /** 是否初始化完成 */
    var initialize = false

    /** 注册的平台列表 */
    private val platforms = ArrayList<AbstractAnalysisPlatform>()

    /** 统计分析需要配置的参数 */
    var params: AnalysisParams = AnalysisParams()

    /** 按类路径反射创建并注册平台 */
    fun register(type: AnalysisTypes, option: PlatformParams = PlatformParams()) {
        try {
            // `newInstance` needs a public no-argument constructor, and an object that is not an
            // `AbstractAnalysisPlatform` is not added.
            val clazz = Class.forName(type.classPath)
            val obj = clazz.newInstance()
            if (obj is AbstractAnalysisPlatform) {
                obj.setOption(option)
                platforms.add(obj)
            }
            Log.e("Analysis", "register成功 ${type.classPath}")
        } catch (e: Exception) {
            // Any exception from loading or creating the class is only logged and the platform is
            // left out, so a missing platform does not stop the app.
            Log.e("Analysis", "Analysis\$register失败", e)
        }
    }

    fun register(platform: AbstractAnalysisPlatform, option: PlatformParams) {
        platform.setOption(option)
        platforms.add(platform)
        Log.e("Analysis", "register成功 ${platform.javaClass.canonicalName}")
    }

    fun init(application: Application, params: AnalysisParams, activity: Activity?) {
        this.params = params
        // The flag is set before the loop, so if one platform's `init` throws, the flag stays true
        // and the platforms after it are not initialised.
        initialize = true
        for (platform in platforms) {
            platform.init(application, activity)
        }
    }

    override fun setUser(userId: String) {
        if (!initialize) return
        for (platform in platforms) {
            platform.setUser(userId)
        }
    }

    override fun setUserProperty(key: String, value: String, types: SetUserPropertyTypes) {
        if (!initialize) return
        for (platform in platforms) {
            platform.setUserProperty(key, value, types)
        }
    }

    override fun setCommonProperty(key: String, value: String) {
        if (!initialize) return
        for (platform in platforms) {
            platform.setCommonProperty(key, value)
        }
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        if (!initialize) return
        for (platform in platforms) {
            platform.logEvent(event, params)
        }
    }

    override fun onPageStart(event: String, params: Map<String, String>) {
        if (!initialize) return
        for (platform in platforms) {
            platform.onPageStart(event, params)
        }
    }

    override fun onPageEnd(event: String, params: Map<String, String>) {
        if (!initialize) return
        for (platform in platforms) {
            platform.onPageEnd(event, params)
        }
    }

    override fun report(error: Throwable) {
        if (!initialize) return
        for (platform in platforms) {
            platform.report(error)
        }
    }

    fun getVersion(application: Application): String {
        return try {
            // A null `versionName` and a lookup failure both give "Not Found".
            application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "Not Found"
        } catch (e: Exception) {
            "Not Found"
        }
    }

    fun getVersionCode(application: Application): Long {
        return try {
            val packageInfo =
                application.packageManager.getPackageInfo(application.packageName, 0)
            // `longVersionCode` needs API 28 or later; any exception here gives 0.
            packageInfo.longVersionCode
        } catch (e: Exception) {
            0L
        }
    }

}
