package com.iflytek.clst.component_ko.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.iflytek.clst.component_ko.R

/**
 * The functions listed on the Mine tab, each with its name and icon.
 */
sealed class MineFunctionType(
    @StringRes val typeNameRes: Int,
    @DrawableRes val typeIconRes: Int
) {
    object Homework : MineFunctionType(R.string.ko_mine_function_homework, R.drawable.ko_icon_mine_homework)
    object Message : MineFunctionType(R.string.ko_mine_function_message, R.drawable.ko_icon_mine_message)
    object Settings : MineFunctionType(R.string.ko_mine_function_settings, R.drawable.ko_icon_mine_settings)
}
