/*
 * Carries a single evaluation URL that may be null, so readers must check it before use.
 */
package com.iflytek.clst.component_ko.entity

data class EngineConfigEntity(
    val evaluation_url: String?
)
