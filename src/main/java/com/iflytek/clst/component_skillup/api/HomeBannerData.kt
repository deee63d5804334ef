/*
 * Wraps a list of banner items, and the list itself can be null.
 */
package com.iflytek.clst.component_skillup.api

data class HomeBannerData(
    var items: List<HomeBannerItem>?
)
