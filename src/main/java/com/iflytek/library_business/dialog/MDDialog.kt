package com.iflytek.library_business.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.library_business.R

/**
 * A message dialog with a confirm button and, when [isCancelVisible], a cancel button.
 * [confirmAction] runs on confirm; [negativeAction] on cancel. With [autoDismiss] false the dialog
 * stays open after confirm (the cancel button always closes it).
 */
fun Context.showMDDialog(
    @StringRes message: Int,
    @StringRes positiveText: Int,
    isCancelVisible: Boolean = false,
    autoDismiss: Boolean = true,
    @StringRes cancelText: Int = R.string.bus_str_cancel,
    confirmAction: (() -> Unit)? = null,
    negativeAction: (() -> Unit)? = null
): MaterialDialog {
    val dialog = MaterialDialog(this)
    dialog.message(message)
    if (!autoDismiss) {
        dialog.noAutoDismiss()
    }
    dialog.positiveButton(positiveText) { confirmAction?.invoke() }
    if (isCancelVisible) {
        dialog.negativeButton(cancelText) {
            negativeAction?.invoke()
            it.dismiss()
        }
    }
    dialog.show()
    return dialog
}

/**
 * A message dialog with confirm and cancel buttons; [sure] runs on confirm. [cancelable]: whether
 * back or an outside tap closes it.
 */
fun Context.showMDDialog_(
    @StringRes message: Int,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int,
    cancelable: Boolean,
    sure: () -> Unit
): MaterialDialog {
    val dialog = MaterialDialog(this)
    dialog.message(message)
    dialog.cancelable(cancelable)
    dialog.cancelOnTouchOutside(cancelable)
    dialog.positiveButton(positiveText) { sure() }
    dialog.negativeButton(negativeText)
    dialog.show()
    return dialog
}

@JvmName("showMDDialogIn")
fun showMDDialog_(
    context: Context,
    @StringRes message: Int,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int,
    cancelable: Boolean,
    sure: () -> Unit
): MaterialDialog = context.showMDDialog_(message, positiveText, negativeText, cancelable, sure)

object DialogUtils {

    fun showMDDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes positiveText: Int,
        isCancelVisible: Boolean = false,
        autoDismiss: Boolean = true,
        @StringRes cancelText: Int = R.string.bus_str_cancel,
        confirmAction: (() -> Unit)? = null,
        negativeAction: (() -> Unit)? = null
    ): MaterialDialog = context.showMDDialog(
        message, positiveText, isCancelVisible, autoDismiss, cancelText, confirmAction, negativeAction
    )

    fun showMDDialog_(
        context: Context,
        @StringRes message: Int,
        @StringRes positiveText: Int,
        @StringRes negativeText: Int,
        cancelable: Boolean,
        sure: () -> Unit
    ): MaterialDialog = context.showMDDialog_(message, positiveText, negativeText, cancelable, sure)

    /** Tells the user that storage permission was refused, so resources cannot be downloaded. */
    fun showPermissionDeniedDialog(context: Context): MaterialDialog =
        context.showMDDialog(R.string.bus_permission_denied_storage, R.string.common_ok)

    /** Tells the user that there is not enough free storage for the download. */
    fun showNotEnoughStorageDialog(context: Context): MaterialDialog =
        context.showMDDialog(R.string.bus_not_enough_storage, R.string.common_ok)
}
