/*
 * Shows a dialog saying the user was forced offline, and confirming it logs the user out.
 * startForceOfflineDialog puts the message in an intent extra, and onCreate reads it in initConfig
 * before showDialog displays it, so initConfig must run first.
 */
package com.iflytek.clst.component_main.broadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.component_main.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.UserUtil

class ForceOfflineDialogActivity : BaseActivity() {
    private var mContent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initConfig()
        showDialog()
    }

    private fun initConfig() {
        val des = intent.getStringExtra(CONTENT)

        // Falls back to a fixed English message when the extra is absent.
        mContent = des ?: "You have been forced to go offline!"
    }

    private fun showDialog() {
        val dialog = MaterialDialog(this).apply {
            message(text = mContent)
            // With back press and outside touches disabled, the OK button is the only way to close
            // it, and it logs the user out.
            cancelable(false)
            cancelOnTouchOutside(false)
            positiveButton(R.string.common_ok) {
                UserUtil.logout()
            }
        }
        dialog.show()
    }


    override fun keepScreenOn() = true

    override fun showTopBar() = false

    companion object {
        private const val CONTENT = "content"

        fun startForceOfflineDialog(context: Context, content: String) {
            val intent = Intent(context, ForceOfflineDialogActivity::class.java)
            // Needed because the caller may pass a non-activity context, such as a broadcast
            // receiver's.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(CONTENT, content)
            context.startActivity(intent)
        }
    }

}
