package com.iflytek.clst.component_main.msg

/**
 * One row of a message list, made from PushMsgApiEntity.Item.
 * status: 1 normal, 2 checked in edit mode, 3 unchecked in edit mode.
 */
class PushMsgItemEntity(
    val id: String,
    val msgId: Int,
    val homeworkId: Int,
    val type: String,
    val title: String,
    val publishAt: String,
    val content: String,
    val hasRead: Boolean,
    var status: Int = 1,
    class_id: Int = 0
) {
    val classId: Int = class_id
}
