package com.iflytek.library_business.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.net.KResult

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Shows [text] in a toast; may be called from any thread. */
fun toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    val show = { Toast.makeText(AppContext.application, text, duration).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
}

fun toast(@StringRes textRes: Int, duration: Int = Toast.LENGTH_SHORT) =
    toast(AppContext.application.getString(textRes), duration)

@JvmName("toastText")
fun String.toast(duration: Int = Toast.LENGTH_SHORT) = toast(this, duration)

@JvmName("toastRes")
fun Int.toast(duration: Int = Toast.LENGTH_SHORT) = toast(this, duration)

/** Shows a failure's message in a toast (nothing when it has none). */
@JvmName("toastError")
fun KResult.Error.toast(duration: Int = Toast.LENGTH_SHORT) {
    if (errorMsg.isNotBlank()) toast(errorMsg, duration)
}

/** A toast for developers: shown only in debuggable builds. */
fun debugToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    if (AppContext.debuggable) {
        toast(text, duration)
    }
}

@JvmName("debugToastText")
fun String.debugToast(duration: Int = Toast.LENGTH_SHORT) = debugToast(this, duration)
