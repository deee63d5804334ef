/*
 * Gates actions behind Android runtime permissions, using scene names that setup maps to a
 * permission and an explanation string. withPermissions and withPermissionsResult look up the
 * scenes in the shared options. They return at once on platforms without runtime permissions or
 * when every permission is already held. Otherwise they slide an explanation banner over the
 * activity while the request runs, and hide it before the caller's block sees the result. When a
 * denial can no longer be re-requested, withPermissions offers a dialog that opens a settings
 * screen through a chain of fallbacks.
 */
@file:JvmName("PermissionFunctions")

package com.iflytek.ksf.component

import android.animation.Animator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.iflytek.ksf.R
import com.iflytek.ksf.databinding.PermissionExplainViewBinding

/**
 * Shared by every function below, so setup must run before any request or dialog, or reading it
 * throws because it is uninitialized.
 */
private lateinit var options: PermissionOptions

fun setup(block: PermissionOptions.() -> Unit) {
    options = PermissionOptions().apply { block() }
}

/**
 * The permission string doubles as the scene key, so two scenes built this way for one permission
 * collide in the map.
 */
fun Scene(
    permission: String,
    @StringRes explainMessage: Int,
) = permission to PermissionScene(permission, explainMessage)

fun Scene(
    sceneName: String,
    permission: String,
    @StringRes explainMessage: Int,
) = sceneName to PermissionScene(permission, explainMessage)

/**
 * The dialog cannot be dismissed by tapping outside; its texts come from the resource ids given to
 * setup.
 */
fun onPermissionDenied(activity: Activity) {
    AlertDialog.Builder(activity).apply {
        setCancelable(false)
        setMessage(options.dialogOpenSettingMessageRes)
        setNegativeButton(options.dialogCancelBtnRes) { dialog, _ ->
            dialog.dismiss()
        }
        setPositiveButton(options.dialogConfirmBtnRes) { dialog, _ ->
            PermissionDeniedHandler.gotoPermissionSetting(activity)
            dialog.dismiss()
        }
    }.create().show()
}

private fun showPermissionExplainView(
    activity: Activity,
    permissions: List<PermissionScene>,
): () -> Unit {
    // Two scenes give two explanation strings on separate lines in a single banner.
    val explainText = permissions.joinToString("\n") { activity.getString(it.explainMessage) }
    val binding = PermissionExplainViewBinding.inflate(
        LayoutInflater.from(activity.window.decorView.context),
        null,
        false
    )
    binding.titleTv.text = activity.getString(R.string.app_name)
    binding.contentTv.text = explainText

    val root = binding.root

    (activity.window.decorView as ViewGroup).addView(root, ViewGroup.LayoutParams(-1, -2))
    // Posting waits for layout so measuredHeight is known. With a height of 200 the banner starts
    // at -200, fully above the top, and slides to 0 over 300 ms.
    root.post {
        root.translationY = -root.measuredHeight.toFloat()
        root.visibility = View.VISIBLE
        root.animate()
            .translationY(0f)
            .setDuration(300)
            .start()
    }

    // The returned closure slides the banner back up and detaches it from the decor view only when
    // the animation ends.
    return {
        root.animate()
            .translationY(-root.measuredHeight.toFloat())
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    (activity.window.decorView as ViewGroup).removeView(root)
                }
            })
            .start()
    }
}

/**
 * Below API 23 (M) permissions are granted at install, so every permission counts as held.
 */
private fun hasPermission(context: Context, permission: String): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED


private fun requestPermissionsInternal(
    activity: FragmentActivity,
    permissions: Array<String>,
    block: PermissionResult.() -> Unit,
) {
    // Before M there is nothing to ask, so the block gets a default result directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        requestPermissionForResult(activity, permissions, block)
    else
        block(PermissionResult())
}

private fun requestPermissions(
    activity: FragmentActivity,
    vararg scenes: String,
    block: PermissionResult.() -> Unit,
) {
    // Unknown scene names are dropped silently. If none match, the list is empty, all() returns
    // true, and the block runs without any request.
    val sceneList = scenes.mapNotNull { options.permissionSceneMapper[it] }
    val permissionNames = sceneList.map { it.permission }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        return block(PermissionResult())

    // The request is skipped only when every permission is held; otherwise the whole list is
    // requested again, including those already granted.
    if (permissionNames.all { hasPermission(activity, it) })
        return block(PermissionResult())

    // When explanations are off, a no-op keeps the callback below uniform.
    val hideDialog = if (options.showExplainMessage) {
        showPermissionExplainView(activity, sceneList)
    } else {
        {}
    }

    requestPermissionsInternal(activity, permissionNames.toTypedArray()) {
        // Hiding first means the banner is already leaving when the caller's code runs.
        hideDialog()
        block()
    }
}

fun withPermissions(activity: FragmentActivity, vararg scenes: String, block: () -> Unit) {
    requestPermissions(activity, *scenes) {
        // On a denial that is still requestable, nothing happens, so the caller's block is simply
        // not run.
        if (grant)
            block()
        else if (dinedAndNotAllowRequest)
            onPermissionDenied(activity)
    }
}

fun withPermissionsResult(
    activity: FragmentActivity,
    vararg scenes: String,
    block: PermissionResult.() -> Unit,
) {
    requestPermissions(activity, *scenes) { block() }
}

/**
 * Each attempt that throws on startActivity falls through to the next screen. The last one, the
 * app details page, is not guarded.
 */
object PermissionDeniedHandler {

    fun gotoPermissionSetting(activity: Activity) {
        gotoMiuiPermission(activity)
    }

    private fun gotoMiuiPermission(activity: Activity) {
        val intent =
            Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.component =
            ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
        // Names this app's package so the screen opens on its permissions.
        intent.putExtra("extra_pkgname", activity.getPackageName())
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            gotoMeizuPermission(activity)
        }
    }

    private fun gotoMeizuPermission(activity: Activity) {
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("packageName", activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            gotoHuaweiPermission(activity)
        }
    }

    private fun gotoHuaweiPermission(activity: Activity) {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val comp = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
            intent.component = comp
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            getAppDetailSettingIntent(activity)
        }
    }

    /**
     * 获取应用详情页面intent
     */
    private fun getAppDetailSettingIntent(activity: Activity) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package: URI naming this app for the details page.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
