package com.iflytek.clst.component_main.msg

/**
 * v1/message/details: one admin/teacher message; pics holds picture URLs.
 */
data class TeacherDetailMsgApiEntity(
    val title: String,
    val content: String,
    val sender_name: String,
    val receiver_name: String,
    val publish_at: String,
    val pics: List<String>
)
