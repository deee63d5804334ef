/*
 * Reacts to an order status code by refreshing activity data, authorizing the order locally and
 * broadcasting VIP success.
 */
package com.iflytek.clst.component_main.main

import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.OrderState
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Bound to one order, whose id is used for the local authorization.
 */
internal class MainActivityCheckPayResultLambda (private val activity: MainActivity, private val orderEntity: OrderEntity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Only Done and Payed run these steps; any other state is ignored.
        when (OrderState.from(it)) {
            OrderState.Done, OrderState.Payed -> {
                activity.mViewModel.loadTrigger()
                DBUtils.purchaseAuthorizeByOrderId(orderEntity.order_id)
                LiveEventBus.get<Any>("KEY_VIP_SUCCESS").post(NoneParamsMsgEvent)
            }
            else -> {}
        }
    }
}
