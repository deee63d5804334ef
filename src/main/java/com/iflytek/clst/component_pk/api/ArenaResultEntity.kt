/*
 * Holds one arena result: each side's correct rate and victory count, plus upgrade data with a
 * nested level id and name.
 */
package com.iflytek.clst.component_pk.api

data class ArenaResultEntity(
    var my_correct_rate : Int,
    var my_victory_number : Int,
    var rival_correct_rate : Int,
    var rival_victory_number : Int,
    var upgrade : Int,
    var upgrade_level_info : UpgradeLevelInfo
) {
    data class UpgradeLevelInfo(
        var level_id: Int,
        var level_name: String
    )
}
