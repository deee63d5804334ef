package com.iflytek.clst.component_ko.entity

/**
 * Where to join a live class: the link opened in a browser, or the live SDK's data as JSON.
 */
data class LivingUrlApiEntity(val live_url: String)
