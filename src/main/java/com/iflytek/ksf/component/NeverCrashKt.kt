/*
 * Keeps the app alive after crashes: setup stores options and installs a main-thread loop that
 * restarts Looper.loop after each exception, plus a default handler for other threads. Both call
 * onCrash, which runs the callback, then shows the stack trace in debuggable builds or restarts
 * the launcher activity when reopenApp is set.
 */
package com.iflytek.ksf.component

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.iflytek.ksf.view.AppContext

/**
 * 防闪退主逻辑
 */
object NeverCrashKt {

    val handler = Handler(Looper.getMainLooper())

    /**
     * Set when crash handling itself failed; the next onCrash only clears it and returns, skipping
     * logging.
     */
    var abandonCrash = false

    /**
     * If setup was never called, this throws inside onCrash's try and is handled like a failing
     * callback.
     */
    lateinit var onCrashBlock: (Application, String, Throwable) -> Unit

    lateinit var application: Application

    var reopenApp: Boolean = true

    /* 重启App */
    private fun reOpen(app: Application) {
        Intent().run {
            // NEW_TASK is required because startActivity is called from an Application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setPackage(app.packageName)
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_LAUNCHER)
        }.let {
            app.startActivity(it)
        }
    }

    fun setup(app: Application, reopen: Boolean = true, block: (Application, String, Throwable) -> Unit = { _, _, _ -> }) {
        application = app
        onCrashBlock = block
        reopenApp = reopen
        register()
    }

    @SuppressLint("LogNotTimber")
    private fun onCrash(threadName: String, e: Throwable) {
        if (abandonCrash) {
            abandonCrash = false
            return
        }

        try {
            onCrashBlock(AppContext.application, threadName, e)
            if (AppContext.debuggable) {
                handler.post {
                    AlertDialog.Builder(AppContext.activityRequired)
                            .setTitle("日志信息（仅在调试版本出现）")
                            .setMessage(e.stackTraceToString())
                            .setPositiveButton("ok") { di, _ ->
                                reOpen(application)
                                di.dismiss()
                            }
                            .create()
                            .show()
                }
            } else if (reopenApp) {
                reOpen(application)
            }
        } catch (e1: Exception) {
            Log.e("onCrash", "crash", e1)
            abandonCrash = true
        }

        Log.e("onCrash", "Crash On $threadName", e)
    }

    private fun register() {
        handler.post {
            while (true) {
                try {
                    // Catching and calling loop again keeps the main thread processing messages
                    // instead of dying.
                    Looper.loop()
                } catch (e: Throwable) {
                    onCrash(Thread.currentThread().name, e)
                }
            }
        }
        // Main-thread exceptions are caught by the loop above, so this mainly sees other threads.
        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable -> onCrash(t.name, e) }
    }

}
