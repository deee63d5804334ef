package com.iflytek.ksf.component

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.iflytek.ksf.view.AppContext

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * A short toast; callable from any thread. An empty or null message shows nothing.
 */
fun toast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(AppContext.application, msg, Toast.LENGTH_SHORT).show()
    } else {
        mainHandler.post { Toast.makeText(AppContext.application, msg, Toast.LENGTH_SHORT).show() }
    }
}

fun toast(@StringRes msg: Int) = toast(getString(msg))
