/*
 * Pairs each message category with a string id and a position index.
 */
package com.iflytek.clst.component_main.msg

sealed class MsgType(val typeId: String, val typePosition: Int) {
    object Notification : MsgType("1", 0)
    object Admin : MsgType("2", 1)
}
