package com.iflytek.ksf.component

import androidx.annotation.StringRes

/**
 * A permission and the text that explains to the user why it is asked for.
 */
data class PermissionScene(
    val permission: String,
    @StringRes val explainMessage: Int,
)
