/*
 * When a payment check fails, asks the user whether they paid. Both buttons dismiss the dialog and
 * recheck the pay result for the current payEntity.
 */
package com.iflytek.clst.user.vip

import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.user.R
import com.iflytek.library_business.net.KResult

internal class PayErrorHandler(
    private val activity: VipActivity
) : (KResult.Error) -> Unit {
    override fun invoke(error: KResult.Error) {
        // Once the negative button has set lastCheck, every later error returns here without a
        // dialog, so the recheck cycle stops.
        if (activity.lastCheck) {
            return
        }
        val dialog = MaterialDialog(activity)
        dialog.message(text = activity.getString(R.string.user_confirm_pay_msg))
            .positiveButton(
                text = activity.getString(R.string.user_pay_sure),
                click = PayConfirmSureHandler(dialog, activity)
            )
            .negativeButton(
                text = activity.getString(R.string.user_pay_not),
                click = PayConfirmNotHandler(dialog, activity)
            ).show()
    }
}
