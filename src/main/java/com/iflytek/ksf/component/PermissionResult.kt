package com.iflytek.ksf.component

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * The outcome of a permission request: grant when every permission was granted;
 * dinedAndNotAllowRequest when one was denied and the system will no longer ask for it (the user
 * has to allow it in the settings). The default is a full grant.
 */
data class PermissionResult(
    val grant: Boolean = true,
    val dinedAndNotAllowRequest: Boolean = false,
)

private val requestCounter = AtomicInteger()

/**
 * Asks the system for the permissions and calls block with the outcome.
 */
fun requestPermissionForResult(
    activity: FragmentActivity,
    permissions: Array<String>,
    block: PermissionResult.() -> Unit,
) {
    val key = "ksf_permission_" + requestCounter.incrementAndGet()
    var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
    launcher = activity.activityResultRegistry.register(
        key,
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        launcher?.unregister()
        val denied = permissions.filter { results[it] != true }
        val result = PermissionResult(
            grant = denied.isEmpty(),
            dinedAndNotAllowRequest = denied.any { !activity.shouldShowRequestPermissionRationale(it) }
        )
        block(result)
    }
    launcher.launch(permissions)
}
