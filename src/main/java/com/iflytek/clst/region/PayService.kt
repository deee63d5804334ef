package com.iflytek.clst.region

import android.app.Activity
import android.content.Context
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.PayStateTypes
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.route.service.IPayService
import com.iflytek.pay.PayGateway

/**
 * The region's pay service ("/region_s/pay_service"): oversea regions buy the combo's store product
 * (Google Play), the others pay the server's order through the chosen pay app. A store purchase is
 * kept under its order id, as VipActivity and MainActivity read it back to have the server check it.
 */
class PayService : IPayService {

    override fun init(context: Context?) {
    }

    override fun initPay(activity: Activity, skuCodes: List<String>) {
        PayGateway.prepare(skuCodes)
    }

    override fun startPay(
        activity: Activity,
        order: OrderEntity,
        skuCode: String,
        callback: (PayStateTypes, String?) -> Unit
    ) {
        val store = AppConfigManager.region.oversea
        PayGateway.pay(order.order_id, if (store) skuCode else null) { answer ->
            if (answer.paid) {
                if (store) DBUtils.savePurchase(order.order_id, answer.purchaseData, answer.signature)
                callback(PayStateTypes.Success, null)
            } else {
                callback(PayStateTypes.Fail, answer.reason)
            }
        }
    }
}
