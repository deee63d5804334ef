package com.iflytek.clst.component_skillup.api

/**
 * Resources of one skill type (v1/skillup/resource-list-by-type): one entry a level, each with its
 * resources.
 */
data class SuResourcesResponse(
    var items: List<SuResListEntity>
)
