/*
 * Runs once an order is created and passes the new order, the combo's google_code and the chosen
 * payment to the activity's startPayAction.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.ComboEntity
import com.iflytek.library_business.OrderEntity

internal class OrderCreatedHandler(
    private val activity: VipActivity,
    private val data: ComboEntity,
    private val payment: PayDialog.Payment
) : (OrderEntity) -> Unit {
    override fun invoke(it: OrderEntity) {
        activity.startPayAction(it, data.google_code, payment)
    }
}
