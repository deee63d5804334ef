package com.iflytek.clst.component_main.api

/**
 * The app configuration read from APP_CONFIG at start; it is kept whole in
 * LoginMergedSplashEntity and none of its fields is read on its own.
 */
class LoginAppConfigApiEntity
