/*
 * Wraps a single mutable new-message count, compared by value.
 */
package com.iflytek.clst.component_ko.entity

data class PushMsgNumData(var new_msg_num:Int)
