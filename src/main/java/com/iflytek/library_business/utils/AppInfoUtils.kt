/*
 * Reports values that describe the app and the device, and opens the app's store page. App name
 * and channel follow AppConfigManager.region. Device values come from Build and Settings.Secure,
 * and version values come from PackageManager. Each lookup falls back to an empty string or zero
 * instead of returning null or throwing.
 */
package com.iflytek.library_business.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.APP_CHANNEL_CHINA
import com.iflytek.library_business.APP_CHANNEL_FOREIGN
import com.iflytek.library_business.APP_CHANNEL_JPHB
import com.iflytek.library_business.APP_CHANNEL_KO
import com.iflytek.library_business.APP_NAME_FOREIGN
import com.iflytek.library_business.APP_NAME_JPHB
import com.iflytek.library_business.APP_NAME_KO
import com.iflytek.library_business.APP_NAME_LOCAL
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region

object AppInfoUtils {

    /** The short app name of the current region (Env.kt), sent as app_name. */
    fun getAppName(): String = when (AppConfigManager.region) {
        // The when has no else branch, so adding a Region value stops compilation here until that
        // value is mapped.
        Region.China -> APP_NAME_LOCAL
        Region.Foreign -> APP_NAME_FOREIGN
        Region.Ko -> APP_NAME_KO
        Region.JpHb -> APP_NAME_JPHB
    }

    /** The channel of the current region (Env.kt). */
    fun getChannel(): String = when (AppConfigManager.region) {
        Region.China -> APP_CHANNEL_CHINA
        Region.Foreign -> APP_CHANNEL_FOREIGN
        Region.Ko -> APP_CHANNEL_KO
        Region.JpHb -> APP_CHANNEL_JPHB
    }

    /**
     * A null from Settings.Secure becomes "", so callers never receive null.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context = Utils.getApp()): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The device as the server shows it: "<maker> <model>". */
    fun getClientName(context: Context = Utils.getApp()): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * Returns the model alone, without the manufacturer that getClientName adds.
     */
    fun getClientSimpleName(): String = Build.MODEL ?: ""

    /**
     * A lookup failure and a null versionName both give "".
     */
    fun getVersionName(context: Context = Utils.getApp()): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * versionCode is deprecated in favour of longVersionCode from API 28. A failed lookup returns
     * 0.
     */
    @Suppress("DEPRECATION")
    fun getVersionInfoInt(context: Context = Utils.getApp()): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    /** Opens the app's page in Google Play, or in the browser when Play is not there. */
    fun jumpToGooglePlayStore(context: Context) {
        val pkg = context.packageName
        // setPackage limits the market intent to the Play Store app. If that app is missing,
        // startActivity throws ActivityNotFoundException and the browser fallback runs. NEW_TASK
        // lets a non-Activity context start either intent.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            // Opens the same listing on the web. If nothing handles this intent either, the inner
            // catch drops the error, so the method never throws ActivityNotFoundException.
            val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try { context.startActivity(web) } catch (_: ActivityNotFoundException) { }
        }
    }
}
