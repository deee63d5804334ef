package com.iflytek.clst.component_main.msg

/**
 * v1/message/tab-list: the tabs of the message centre. type is a MsgType.typeId ("1" notices,
 * "2" admin/teacher messages); unread_num counts the tab's unread messages.
 */
data class PushMsgTypeApiEntity(
    val items: List<Item>
) {
    data class Item(
        val id: String,
        val name: String,
        val type: String,
        val unread_num: Int
    )
}
