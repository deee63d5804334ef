// Stands in for the payment SDKs behind the region's pay service (WeChat Pay, Alipay, Google Play
// billing). Nothing here can take money: every payment answers unpaid. Only a test's own code may
// set a payer that pays the order (e.g. through the stub server's _stub/pay) and so answers paid.
package com.iflytek.pay

import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.Executors

object PayGateway {

    /** What the store answered: paid with the purchase's data and signature, or not paid and why. */
    class Answer(val paid: Boolean, val reason: String?, val purchaseData: String? = null, val signature: String? = null)

    /**
     * Set only by tests: marks the order paid where the app's server learns of it and answers true.
     * Unset (always, outside tests) every payment answers unpaid.
     */
    @Volatile
    @JvmStatic
    var payer: ((orderId: String) -> Boolean)? = null

    private val products = mutableSetOf<String>()
    private val worker = Executors.newSingleThreadExecutor()

    /** Store products the app offers (Google Play product codes), looked up before a purchase. */
    @Synchronized
    fun prepare(codes: List<String>) {
        products.addAll(codes.filter { it.isNotBlank() })
    }

    /**
     * Pays [orderId] (a store purchase of [product] when one is named); [done] gets the answer on the
     * main thread. A product the store was not asked about first cannot be bought.
     */
    fun pay(orderId: String, product: String?, done: (Answer) -> Unit) {
        val known = product.isNullOrBlank() || synchronized(this) { product in products }
        worker.execute {
            val answer = when {
                !known -> Answer(false, "product")
                payer?.invoke(orderId) == true -> Answer(
                    true, null,
                    purchaseData = "{\"orderId\":\"$orderId\",\"productId\":\"${product ?: ""}\",\"purchaseToken\":\"${UUID.randomUUID()}\"}",
                    signature = UUID.randomUUID().toString().replace("-", "")
                )
                else -> Answer(false, "unpaid")
            }
            Handler(Looper.getMainLooper()).post { done(answer) }
        }
    }
}
