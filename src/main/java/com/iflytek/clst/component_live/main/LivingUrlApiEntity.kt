package com.iflytek.clst.component_live.main

/**
 * v1/online-class/join-live-class: live_url is a web address (type 1) or, for the in-app live
 * (type 5), a JSON text of the live service's token.
 */
data class LivingUrlApiEntity(val live_url: String)
