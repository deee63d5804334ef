/*
 * Holds one study plan entry's progress counts and labels for a multi-type list adapter.
 */
package com.iflytek.clst.component_ko.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType defaults to 1 for MultiItemEntity adapters.
 */
data class SuWordStudyPlanEntity(
    var completed_number: Int =0,
    var plan_id: Int = 0,
    var level: Int = 0,
    var level_name: String = "",
    var name: String = "",
    var total_number: Int = 0,
    var type: String = "",
    var type_name: String = "",
    override val itemType: Int = 1
) : MultiItemEntity
