/*
 * The classical tab response; its tab list is nullable and may be absent.
 */
package com.iflytek.clst.component_culture.api

// 古文背诵tab
data class ClassicalRecTabEntity(
    val classicalTab: List<ClassicalTab>?
) {
    data class ClassicalTab(
        val id: Int,
        val showStatus: Int,
        val phase: String
    )
}
