package com.iflytek.ksf.component

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

/**
 * The permission functions of Permission.kt gathered in one object, for callers that reach them
 * as PermissionKt.xxx or inside with(PermissionKt).
 */
object PermissionKt {

    fun setup(block: PermissionOptions.() -> Unit) = com.iflytek.ksf.component.setup(block)

    fun Scene(permission: String, @StringRes explainMessage: Int) =
        com.iflytek.ksf.component.Scene(permission, explainMessage)

    fun Scene(sceneName: String, permission: String, @StringRes explainMessage: Int) =
        com.iflytek.ksf.component.Scene(sceneName, permission, explainMessage)

    fun onPermissionDenied(activity: Activity) = com.iflytek.ksf.component.onPermissionDenied(activity)

    fun FragmentActivity.withPermissionsResult(scenes: Array<String>, block: (PermissionResult) -> Unit) =
        com.iflytek.ksf.component.withPermissionsResult(this, *scenes) { block(this) }
}
