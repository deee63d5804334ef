/*
 * Maps a level number to its badge drawable or its upgrade drawable for levels 1 to 10, and any
 * other value, such as 0, 11 or a negative, falls back to the level-1 drawable.
 */
package com.iflytek.clst.component_pk.utils

import com.iflytek.clst.component_pk.R

/**
 * 校验传递的id是否合法，予以返回真实的图片id
 */
fun Int.checkLevelResId() = when (this) {
    1 -> R.drawable.pk_ic_level_1
    2 -> R.drawable.pk_ic_level_2
    3 -> R.drawable.pk_ic_level_3
    4 -> R.drawable.pk_ic_level_4
    5 -> R.drawable.pk_ic_level_5
    6 -> R.drawable.pk_ic_level_6
    7 -> R.drawable.pk_ic_level_7
    8 -> R.drawable.pk_ic_level_8
    9 -> R.drawable.pk_ic_level_9
    10 -> R.drawable.pk_ic_level_10
    else -> R.drawable.pk_ic_level_1
}

/**
 * Same mapping as the badge lookup, so level 7 gives the seventh upgrade image.
 */
fun Int.checkUpgradeResId() = when (this) {
    1 -> R.drawable.pk_write_upgrade_1
    2 -> R.drawable.pk_write_upgrade_2
    3 -> R.drawable.pk_write_upgrade_3
    4 -> R.drawable.pk_write_upgrade_4
    5 -> R.drawable.pk_write_upgrade_5
    6 -> R.drawable.pk_write_upgrade_6
    7 -> R.drawable.pk_write_upgrade_7
    8 -> R.drawable.pk_write_upgrade_8
    9 -> R.drawable.pk_write_upgrade_9
    10 -> R.drawable.pk_write_upgrade_10
    else -> R.drawable.pk_write_upgrade_1
}

/**
 * Top-level wrappers with JvmName let Java callers pass the level as an argument instead of using
 * the Int extension.
 */
@JvmName("levelResIdOf")
fun checkLevelResId(level: Int) = level.checkLevelResId()

@JvmName("upgradeResIdOf")
fun checkUpgradeResId(level: Int) = level.checkUpgradeResId()
