/*
 * AbstractAnalysisPlatform skips a SetOnce write when the key is already stored.
 */
package com.iflytek.analysis.api

/** 用户属性的写入方式：覆盖写入或仅首次写入 */
enum class SetUserPropertyTypes {
    Set,
    SetOnce
}
