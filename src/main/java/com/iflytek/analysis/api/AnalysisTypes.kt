/*
 * Each constant pairs a platform with the fully qualified name of its implementation class, which
 * classPath gives back.
 */
package com.iflytek.analysis.api

/** 可按类路径反射注册的统计平台 */
enum class AnalysisTypes(val classPath: String) {
    Firebase("com.iflytek.analysis.firebase.FirebaseImpl"),
    Byteplus("com.iflytek.analysis.byteplus.ByteplusImpl"),
    Volcengine("com.iflytek.analysis.volcengine.VolcengineImpl"),
    Baidu("com.iflytek.analysis.baidu.BaiduImpl")
}
