package com.iflytek.ksf.application

/**
 * How the app was built and which servers it talks to by default: the product flavor, whether
 * debug aids are on, the environment and gateway names, and the BuildConfig class of the app
 * (read by debug tools).
 */
data class ApplicationOptions(
    val flavor: String,
    val debuggable: Boolean,
    val environment: String,
    val gateWay: String,
    val buildConfigClass: Class<*>,
)
