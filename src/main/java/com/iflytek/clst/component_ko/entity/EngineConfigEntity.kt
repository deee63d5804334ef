package com.iflytek.clst.component_ko.entity

/**
 * evaluation_url is nullable; callers must handle a missing URL.
 */
data class EngineConfigEntity(
    var evaluation_url: String?
)
