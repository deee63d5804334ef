/*
 * Holds one push payload: jump schema, title, badge count, and homework, message and class ids.
 */
package com.iflytek.clst.component_main.api

data class PushJsonData(
        var jump_schema: String,
        var homework_id: Int,
        var title: String,
        var badge_num: Int,
        var message_id: Int,
        var class_id: Int
)
