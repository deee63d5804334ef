@file:JvmName("UserPrivacy")
package com.iflytek.library_business

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.iflytek.ksf.view.AppContext

/**
 * The privacy-consent dialog's texts. [urlHyperlink] is how many policy pages are linked under the
 * text: 1 the user agreement, 2 also the privacy policy, 3 also the children's privacy policy.
 * [backgroundResId] is a string (one %s, the app name) toasted when the app goes to the background;
 * -1 for none.
 */
class UserPrivacyOption(
    val urlHyperlink: Int = 2,
    val tip: String,
    val content: String,
    val disagree: String,
    val agree: String,
    @StringRes val backgroundResId: Int = -1,
) {
    @get:StringRes
    val messageOnAppBackground: Int get() = backgroundResId
}

/**
 * Consent to the privacy policy. Nothing that collects data may start before the user agrees:
 * [setup] takes the callback that starts it, called with the agreeing activity once the user agrees
 * (or, when the user agreed in an earlier run, with the first activity of this run).
 */
object UserPrivacyKt {
    private const val PREFS = "clst_privacy"
    private const val KEY_AGREED = "agreed"

    private var option: UserPrivacyOption? = null
    private var onResult: ((Activity, Boolean) -> Unit)? = null

    fun setup(application: Application, option: UserPrivacyOption, onResult: (Activity, Boolean) -> Unit) {
        this.option = option
        this.onResult = onResult
        if (option.backgroundResId != -1) {
            application.registerActivityLifecycleCallbacks(AppBackgroundCheck(option))
        }
        if (isAgree()) {
            // Agreed in an earlier run: hand the first activity of this run to the callback.
            application.registerActivityLifecycleCallbacks(object : SimpleLifecycle() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    application.unregisterActivityLifecycleCallbacks(this)
                    onResult(activity, true)
                }
            })
        }
    }

    fun isAgree(): Boolean = prefs().getBoolean(KEY_AGREED, false)

    /**
     * Runs [block] with true at once when the user has agreed; otherwise shows the consent dialog
     * and runs [block] with the user's answer (agreeing is remembered).
     */
    fun withPrivacyAgree(activity: Activity, block: (Boolean) -> Unit) {
        if (isAgree()) {
            block(true)
            return
        }
        val option = option ?: run {
            block(false)
            return
        }
        showDialog(activity, option) { agreed ->
            if (agreed) {
                prefs().edit().putBoolean(KEY_AGREED, true).apply()
            }
            onResult?.invoke(activity, agreed)
            block(agreed)
        }
    }

    private fun prefs() = AppContext.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun showDialog(activity: Activity, option: UserPrivacyOption, answer: (Boolean) -> Unit) {
        val dialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.bus_dialog_user_privacy, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.privacy_title_tv)!!.text = option.tip
        view.findViewById<TextView>(R.id.privacy_content_tv)!!.text = option.content.trimIndent().trim()
        view.findViewById<TextView>(R.id.privacy_links_tv)!!.apply {
            text = policyLinks(activity, option.urlHyperlink)
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<TextView>(R.id.privacy_disagree_tv)!!.apply {
            text = option.disagree
            setOnClickListener {
                dialog.dismiss()
                answer(false)
            }
        }
        view.findViewById<TextView>(R.id.privacy_agree_tv)!!.apply {
            text = option.agree
            setOnClickListener {
                dialog.dismiss()
                answer(true)
            }
        }
        dialog.show()
        dialog.window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun policyLinks(context: Context, count: Int): CharSequence {
        val links = listOf(
            R.string.bus_privacy_user_agreement to WebUrls.UserAgreementType,
            R.string.bus_privacy_privacy_policy to WebUrls.UserPrivacyType,
            R.string.bus_privacy_child_privacy_policy to WebUrls.UserChildPrivacyProtectedType
        ).take(count.coerceIn(0, 3))
        val builder = SpannableStringBuilder()
        links.forEachIndexed { index, (label, type) ->
            if (index > 0) builder.append("  ")
            val start = builder.length
            builder.append(context.getString(label))
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WebUrls.url(type))))
                    } catch (_: Exception) {
                    }
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    private open class SimpleLifecycle : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}

fun isAgree(): Boolean = UserPrivacyKt.isAgree()

fun Activity.withPrivacyAgree(block: (Boolean) -> Unit) = UserPrivacyKt.withPrivacyAgree(this, block)
