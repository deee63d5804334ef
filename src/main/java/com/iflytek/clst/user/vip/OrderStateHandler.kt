/*
 * Converts a raw order state code to OrderState and acts only on Done or Payed. It toasts success,
 * reloads user info, authorizes the purchase for the current payEntity's order_id if one is set,
 * and posts KEY_VIP_SUCCESS on the event bus.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.R
import com.iflytek.library_business.OrderState
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus

internal class OrderStateHandler(
    private val activity: VipActivity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val state = OrderState.from(it)
        if (state == OrderState.Done || state == OrderState.Payed) {
            activity.getString(R.string.user_msg_pay_success).toast()
            activity.getUserInfo()
            activity.payEntity?.let {
                DBUtils.purchaseAuthorizeByOrderId(it.order_id)
            }
            LiveEventBus.get<Any>("KEY_VIP_SUCCESS").post(NoneParamsMsgEvent)
        }
    }
}
