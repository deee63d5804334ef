/*
 * Wraps runtime permission checks and requests for one activity and turns the callback-based
 * request into a suspend call. request either resumes at once or sends a request with a new code
 * and stores its continuation. The activity must forward onRequestPermissionsResult here; it
 * matches the code, sorts the results and resumes the stored continuation. Only one request stays
 * pending, because a new request settles an older one as Denied.
 */
package com.iflytek.clst.component_main.startup

import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AppCompatActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

public class KPermission(val activity: AppCompatActivity) {
    /**
     * This is the pending request's continuation. It is cleared after every resume so it is never
     * resumed twice.
     */
    var continuation: Continuation<KPResult>? = null
    private fun overM() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    /**
     * Below API 23 there is no runtime grant step, so every check passes.
     */
    fun check(permission: String) =
        overM().not() || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun checkMulti(vararg permissions: String): KPResult {
        if (permissions.size == 0) return KPResult.Granted
        if (overM().not()) return KPResult.Granted
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        val shouldExplain = mutableListOf<String>()
        permissions.forEach {
            if (check(it)) {
                granted.add(it)
            } else {
                if (activity.shouldShowRequestPermissionRationale(it)) {
                    shouldExplain.add(it)
                }
                denied.add(it)
            }
        }
        // If no permission is denied the result is Granted, and if none is granted it is Denied.
        // For example, granted [A] and denied [B] give NotSure.
        return when {
            denied.isEmpty() -> KPResult.Granted
            granted.isEmpty() -> KPResult.Denied
            else -> {
                KPResult.NotSure(granted, denied, shouldExplain)
            }
        }
    }

    suspend fun request(permissions: Array<out String>) = suspendCoroutine<KPResult> {
        // An older request that is still waiting is settled as Denied before this one replaces it.
        continuation?.resume(KPResult.Denied)
        continuation = null
        if (overM().not()) {
            it.resume(KPResult.Granted); return@suspendCoroutine
        }
        val result = checkMulti(*permissions)
        if (result == KPResult.Granted) {
            it.resume(KPResult.Granted); return@suspendCoroutine
        }
        // Raising the shared code means a late result for an older request fails the match below.
        val reqCode = ++requestCode
        activity.requestPermissions(permissions, reqCode)
        continuation = it
    }


    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A result that does not carry the latest code settles the pending request as Denied.
        if (requestCode != this.requestCode) {
            continuation?.resume(KPResult.Denied)
            continuation = null
            return
        }
        if (overM().not()) {
            continuation?.resume(KPResult.Granted)
            continuation = null
            return
        }
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        val shouldExplain = mutableListOf<String>()
        permissions.forEachIndexed { index, s ->
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(s)
            } else {
                if (activity.shouldShowRequestPermissionRationale(s)) {
                    shouldExplain.add(s)
                }
                denied.add(s)
            }
        }
        continuation?.resume(
            when {
                // Empty arrays count as Denied here; otherwise the empty denied list would make
                // the result Granted.
                permissions.isEmpty() || grantResults.isEmpty() -> KPResult.Denied
                denied.isEmpty() -> KPResult.Granted
                granted.isEmpty() -> KPResult.Denied
                else -> {
                    KPResult.NotSure(granted, denied, shouldExplain)
                }
            }
        )
        continuation = null
    }

    /**
     * This starts at 100 and rises with each request sent, and only the latest value is accepted.
     */
    var requestCode = 100
}
