// Stand-in for the in-house DebugKit SDK (com.iflytek.debugkit.DebugKit), which is not served.
// It hands the app its flavor and gateway (or the ones the system properties `clst.flavor` /
// `clst.gateway` name, so the app can be started as each region), and its debug hooks do nothing.
package com.iflytek.debugkit

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.iflytek.debugkit.record.RecordModel
import okhttp3.OkHttpClient

object DebugKit {
    private const val TAG = "DebugKit"

    /** System property naming the flavor (region) to start as, e.g. ko, china, foreign, jp. */
    const val PROPERTY_FLAVOR = "clst.flavor"

    /** System property naming the gateway (server environment) to start with, e.g. prod. */
    const val PROPERTY_GATEWAY = "clst.gateway"

    private var application: Application? = null

    /**
     * Calls [callback] once, right away, with the flavor and gateway to run as: the system
     * properties' values where they are set (and not blank), else the ones given.
     */
    fun init(
        application: Application,
        buildConfigClass: Class<*>,
        flavor: String,
        gateWay: String,
        callback: (flavor: String, gateWay: String) -> Unit
    ) {
        this.application = application
        val useFlavor = System.getProperty(PROPERTY_FLAVOR)?.trim()?.takeIf { it.isNotEmpty() } ?: flavor
        val useGateWay = System.getProperty(PROPERTY_GATEWAY)?.trim()?.takeIf { it.isNotEmpty() } ?: gateWay
        Log.i(TAG, "init ${buildConfigClass.name}: flavor=$useFlavor gateWay=$useGateWay")
        callback(useFlavor, useGateWay)
    }

    /** Debug hook on the app's OkHttp clients: the debug panel is not rebuilt, so it adds nothing. */
    fun hookHttp(builder: OkHttpClient.Builder) {
    }

    /** Debug hook for AI engine call records: the debug panel is not rebuilt, so it keeps nothing. */
    fun hookRecord(model: RecordModel?) {
    }

    /**
     * A developer notice: always logged, and shown as a toast when [DebugOption.debuggable].
     */
    fun toast(message: String) {
        Log.w(TAG, message)
        val app = application ?: return
        if (!DebugOption.debuggable) return
        val show = Runnable { Toast.makeText(app, message, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
