/*
 * Builds a feedback form in code, a multi-line text box above a send button, and on send hands the
 * trimmed text to a chooser of apps that accept plain text, then closes the screen. The
 * companion's startActivity opens the screen from any Context.
 */
package com.iflytek.library_business.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.iflytek.library_business.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.toast

/**
 * The user writes feedback and sends it through an app of their choice (mail, messenger, ...).
 */
class FeedbackActivity : BaseActivity() {

    private lateinit var contentEt: EditText

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = false

    override fun initView() {
        setTopBarTitle(R.string.bus_feedback_title)
        val padding = dp2pxInt(16f)
        contentEt = EditText(this).apply {
            // Giving the EditText a fixed id lets Android save and restore the typed text when the
            // activity is recreated.
            id = R.id.bus_feedback_content_et
            setHint(R.string.bus_feedback_hint)
            gravity = Gravity.TOP or Gravity.START
            minLines = 6
        }
        val sendBtn = Button(this).apply {
            id = R.id.bus_feedback_send_btn
            setText(R.string.bus_feedback_send)
            setOnClickListener { send() }
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(contentEt, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(sendBtn, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        // The layout is built in code and passed to showContent, so the screen uses no layout
        // file.
        showContent(root)
    }

    private fun send() {
        // Trimming means input of only spaces or line breaks counts as empty and shows the toast
        // instead of sending.
        val text = contentEt.text.toString().trim()
        if (text.isEmpty()) {
            toast(R.string.bus_feedback_empty)
            return
        }
        // ACTION_SEND with type text/plain lets any app that accepts shared text receive it, and
        // the subject reuses the screen title.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bus_feedback_title))
            .putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.bus_feedback_send)))
        // finish() runs right after the chooser starts, so the screen closes and the typed text is
        // gone whether or not the user picks an app.
        finish()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            // A Context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
