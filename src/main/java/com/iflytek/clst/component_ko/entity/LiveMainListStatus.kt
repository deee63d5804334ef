/*
 * Holds loaded live classes or an error text; both default to null.
 */
package com.iflytek.clst.component_ko.entity

data class LiveMainListStatus constructor (
    var success: MutableList<LiveClassItemEntity>? = null,
    var error: String? = null,
)
