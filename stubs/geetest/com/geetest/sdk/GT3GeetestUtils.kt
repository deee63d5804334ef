// Stand-in for the GT3 captcha SDK's driver (com.geetest.sdk.GT3GeetestUtils). The served SDK asks
// the captcha vendor's servers for a puzzle and runs it in a JavaScript WebView, which cannot run
// here; this stand-in shows its own challenge dialog (one button to press), and when the user
// presses it it answers as the vendor's servers do: the challenge back with a validate value that
// the app's server can check. The validate value is the MD5 (hex) of "<gt>:<challenge>", the rule
// the stub server checks it by.
package com.geetest.sdk

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject
import java.security.MessageDigest

class GT3GeetestUtils(private val context: Context) {
    private var config: GT3ConfigBean? = null
    private var dialog: AlertDialog? = null
    private var started = 0L

    fun init(bean: GT3ConfigBean) {
        config = bean
    }

    /** The app fetches the first step itself (custom flow); the challenge waits for getGeetest. */
    fun startCustomFlow() {
        started = System.currentTimeMillis()
        Log.i(TAG, "startCustomFlow")
    }

    /** Runs the challenge with the first-step answer set in the config's api1Json. */
    fun getGeetest() {
        val bean = config ?: return
        val listener = bean.listener ?: return
        val api1 = bean.api1Json
        val challenge = api1?.optString("challenge").orEmpty()
        val gt = api1?.optString("gt").orEmpty()
        Handler(Looper.getMainLooper()).post {
            if (api1 == null || api1.optInt("success") != 1 || challenge.isEmpty() || gt.isEmpty()) {
                listener.onStatistics(JSONObject().put("challenge", challenge).put("error", "api1").toString())
                listener.onFailed(GT3ErrorBean("api1", "the first step gave no challenge", challenge))
                return@post
            }
            listener.onSuccess(api1.toString())
            val zh = bean.lang.uppercase().startsWith("ZH")
            dialog = AlertDialog.Builder(context)
                .setTitle(if (zh) "安全验证" else "Security check")
                .setMessage(if (zh) "请点击按钮完成验证" else "Press the button to show you are not a robot")
                .setPositiveButton(if (zh) "点击验证" else "Click to verify") { _, _ ->
                    listener.onButtonClick()
                    listener.onReceiveCaptchaCode(1)
                    val validate = md5("$gt:$challenge")
                    listener.onDialogResult(
                        JSONObject()
                            .put("geetest_challenge", challenge)
                            .put("geetest_validate", validate)
                            .put("geetest_seccode", validate)
                            .toString()
                    )
                }
                .setOnCancelListener {
                    listener.onReceiveCaptchaCode(0)
                    listener.onClosed(1)
                }
                .create()
                .apply {
                    setCanceledOnTouchOutside(bean.isCanceledOnTouchOutside)
                    show()
                }
            listener.onDialogReady(JSONObject().put("duration", System.currentTimeMillis() - started).toString())
        }
    }

    fun dismissGeetestDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    /** Lets go of the challenge (the SDK's own spelling). */
    fun destory() {
        dismissGeetestDialog()
        config = null
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        const val TAG = "Geetest"
    }
}
