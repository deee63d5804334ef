package com.iflytek.library_business

/**
 * An order of the VIP shop. The server creates it (order_id, sign, nonce_str); a store purchase
 * kept on the device is checked under its order id with its signature as sign and its data as
 * nonce_str (sent as receipt and purchase_data).
 */
data class OrderEntity(
    val order_id: String = "",
    var sign: String = "",
    var nonce_str: String = ""
)

/** State of an order on the server. */
enum class OrderState(val code: Int) {
    Created(0),
    Payed(1),
    Done(2),
    Closed(3),
    Unknown(-1);

    companion object {
        fun from(code: Int?): OrderState = values().firstOrNull { it.code == code } ?: Unknown
    }
}

/** Outcome of a payment in the store. */
enum class PayStateTypes { Success, Cancel, Fail }

/** A push message: what to open ("1" messages, "2" homework, "3" teacher message, "4" live class). */
data class PushJsonData(
    var jump_schema: String = "",
    var homework_id: Int = 0,
    var title: String = "",
    var badge_num: Int = 0,
    var message_id: Int = 0,
    var class_id: Int = 0
)

/** True when the device has a working network connection. */
fun isOnline(): Boolean = com.blankj.utilcode.util.NetworkUtils.isConnected()
