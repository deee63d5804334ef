/*
 * Holds one banner entry: a numeric id and the title, pic1 and url strings.
 */
package com.iflytek.clst.component_skillup.api

data class HomeBannerItem(
    var id: Int,
    var title: String,
    var pic1: String,
    var url: String
)
