/*
 * Fixes the settings rows as a closed set of nine singletons, each holding the string resource for
 * its title, so a when over SettingsType can be exhaustive without an else branch.
 */
package com.iflytek.clst.component_ko.entity

import androidx.annotation.StringRes
import com.iflytek.clst.component_ko.R

/**
 * 韩语设置页列表
 */
sealed class SettingsType constructor(@StringRes val titleRes: Int) {

    object Avatar : SettingsType(R.string.ko_settings_item_avatar)

    object NickName : SettingsType(R.string.ko_settings_item_nickname)

    object ResetPwd : SettingsType(R.string.ko_settings_item_reset_pwd)

    object Language : SettingsType(R.string.ko_settings_item_language)

    object Cache : SettingsType(R.string.ko_settings_item_cache)

    /**
     * The titles for this row, Privacy and UserAgreement come from bus_ strings rather than ko_
     * ones.
     */
    object Deactivate : SettingsType(R.string.bus_deactivate_account)

    object Version : SettingsType(R.string.ko_settings_item_version)

    object Privacy : SettingsType(R.string.bus_privacy_policy)

    object UserAgreement : SettingsType(R.string.bus_user_agreement)
}
