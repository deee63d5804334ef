/*
 * Wraps a list of study plan entries in one items field.
 */
package com.iflytek.clst.component_ko.entity

data class SuWordStudyPlanApiEntity(
    var items: List<SuWordStudyPlanEntity>
)
