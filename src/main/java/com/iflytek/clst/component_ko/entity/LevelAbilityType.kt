/*
 * A fixed set of five abilities (listen, speak, read, write, translate), each a singleton that
 * pairs a string resource for its name with a drawable for its icon.
 */
package com.iflytek.clst.component_ko.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.iflytek.clst.component_ko.R

/**
 * Because the class is sealed, a when over these types can cover every case without an else
 * branch.
 */
sealed class LevelAbilityType(
    @StringRes val typeNameRes: Int,
    @DrawableRes val typeIconRes: Int
) {
    object Listen : LevelAbilityType(R.string.ko_mine_level_ability_listen, R.drawable.ko_icon_level_test_ability_listen)
    object Speak : LevelAbilityType(R.string.ko_mine_level_ability_speak, R.drawable.ko_icon_level_test_ability_speak)
    object Read : LevelAbilityType(R.string.ko_mine_level_ability_read, R.drawable.ko_icon_level_test_ability_read)
    object Write : LevelAbilityType(R.string.ko_mine_level_ability_write, R.drawable.ko_icon_level_test_ability_write)
    object Translate : LevelAbilityType(R.string.ko_mine_level_ability_translate, R.drawable.ko_icon_level_test_ability_translate)
}
