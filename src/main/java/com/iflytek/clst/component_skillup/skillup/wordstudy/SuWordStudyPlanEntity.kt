/*
 * Holds a word-study plan's progress and lock state as a multi-item list entry.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.library_business.entity.ResourceStatusTypes

/**
 * By default a plan is locked, with zero of zero completed and item type 1.
 */
data class SuWordStudyPlanEntity(
    var completed_number: Int = 0,
    var plan_id: Int = 0,
    var level: Int = 0,
    var level_name: String = "",
    var name: String = "",
    var total_number: Int = 0,
    var type: String = "",
    var type_name: String = "",
    override val itemType: Int = 1,
    val resource_status: Int = ResourceStatusTypes.Lock.type
):MultiItemEntity{
    /**
     * Computed on every read, with no stored field.
     */
    val resourceStatusTypes get() = ResourceStatusTypes.from(resource_status)
}
