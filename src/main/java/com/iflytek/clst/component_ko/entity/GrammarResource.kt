/*
 * Data class pairing a zip URL with a resource code and integer version.
 */
package com.iflytek.clst.component_ko.entity

data class GrammarResource(
    val zipUrl: String,
    val resourceCode: String,
    val resourceVersion: Int
)
