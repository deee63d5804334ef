/*
 * Runs when order creation fails. It clears the activity's isPaying flag, shows the failure toast
 * and logs a fail event with reason "order" and the payment channel.
 */
package com.iflytek.clst.user.vip

import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.R
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast

internal class OrderCreateFailHandler(
    private val activity: VipActivity,
    private val payment: PayDialog.Payment
) : (KResult.Error) -> Unit {
    override fun invoke(it: KResult.Error) {
        activity.isPaying = false
        R.string.user_order_create_fail.toast()
        Analysis.logEvent(
            "event_vip_buy_type_click",
            mapOf(
                "pay_result" to "fail",
                "pay_type" to payment.channel,
                "reason" to "order"
            )
        )
    }
}
