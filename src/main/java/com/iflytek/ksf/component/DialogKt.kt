package com.iflytek.ksf.component

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.iflytek.ksf.view.AppContext

/**
 * Simple message dialogs.
 */
object DialogKt {

    class Builder internal constructor(private val activity: Activity) {
        private val builder = AlertDialog.Builder(activity)

        fun title(@StringRes title: Int) {
            builder.setTitle(title)
        }

        fun message(@StringRes message: Int) {
            builder.setMessage(message)
        }

        /**
         * The positive button; the dialog closes and then block runs.
         */
        fun confirm(@StringRes text: Int, block: () -> Unit = {}) {
            builder.setPositiveButton(text) { dialog, _ ->
                dialog.dismiss()
                block()
            }
        }

        /**
         * The negative button; the dialog closes and then block runs.
         */
        fun cancel(@StringRes text: Int, block: () -> Unit = {}) {
            builder.setNegativeButton(text) { dialog, _ ->
                dialog.dismiss()
                block()
            }
        }

        internal fun show(): AlertDialog = builder.create().also { it.show() }
    }

    fun show(activity: Activity, block: Builder.() -> Unit): AlertDialog =
        Builder(activity).apply(block).show()

    /**
     * Asks the user on the top activity; onConfirm runs only when the confirm button is tapped.
     */
    fun confirm(
        @StringRes message: Int,
        @StringRes confirmText: Int,
        @StringRes cancelText: Int,
        onConfirm: () -> Unit,
    ): AlertDialog = show(AppContext.activityRequired) {
        message(message)
        confirm(confirmText, onConfirm)
        cancel(cancelText)
    }
}
