/*
 * Startup step that waits two seconds, requests every permission the app's manifest declares, and
 * then hands control to the next task. The work runs in the activity's lifecycle scope, so it is
 * cancelled if the activity is destroyed first.
 */
package com.iflytek.clst.component_main.startup.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.component_main.startup.KPResult
import com.iflytek.clst.component_main.startup.KPermission
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 权限检查
 */
class PermissionTask(
    val activity: AppCompatActivity,
    private val kPermission: KPermission
) : StartupTask() {

    /**
     * Dialog that shutdown dismisses if it is still on screen.
     */
    var dialog: MaterialDialog? = null

    /**
     * Opens the system app-details settings page for this package in a new task that stays out of
     * history and the recents list.
     */
    private fun jumpToAppDetail() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data = Uri.parse("package:${activity.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    override fun resume(tasks: Tasks) {
        activity.lifecycleScope.launch {
            delay(2000)
            // GET_PERMISSIONS fills requestedPermissions from the manifest; the field is null when
            // none are declared, so an empty array is passed instead.
            val result = kPermission.request(
                activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions ?: emptyArray()
            )
            if (result == KPResult.Granted) {
                tasks.next()
            } else {
                tasks.next()
            }
        }
    }

    override fun shutdown() {
        // The isShowing == true check is false for a null dialog, so dismiss only runs on a dialog
        // that is visible.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

}
