package com.iflytek.clst.component_ko.entity

/**
 * One ability of the level test with the user's score in it.
 */
data class MineLevelAbilityEntity(
    val type: LevelAbilityType,
    val score: Int
)
