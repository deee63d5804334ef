/*
 * Confirm-button handler that dismisses the dialog and rechecks the pay result for the activity's
 * payEntity, if one is set. It leaves lastCheck unchanged.
 */
package com.iflytek.clst.user.vip

import com.afollestad.materialdialogs.MaterialDialog

internal class PayConfirmSureHandler(
    private val dialog: MaterialDialog,
    private val activity: VipActivity
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
        activity.payEntity?.let {
            activity.checkPayResult(it)
        }
    }
}
