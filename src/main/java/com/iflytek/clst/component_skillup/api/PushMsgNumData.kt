/*
 * Wraps one integer that can be changed, new_msg_num, in a data class with a single field.
 */
package com.iflytek.clst.component_skillup.api

data class PushMsgNumData(
    var new_msg_num: Int
)
