package com.iflytek.clst.user.vip

import com.afollestad.materialdialogs.MaterialDialog

internal class PayConfirmNotHandler(
    private val dialog: MaterialDialog,
    private val activity: VipActivity
) : (MaterialDialog) -> Unit {
    /**
     * Unlike the sure handler, this recheck is final, so later errors stay silent.
     */
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
        // Mark this as the final check so a further error shows no dialog
        activity.lastCheck = true
        activity.payEntity?.let {
            activity.checkPayResult(it)
        }
    }
}
