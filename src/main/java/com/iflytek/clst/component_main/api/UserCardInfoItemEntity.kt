package com.iflytek.clst.component_main.api

/**
 * v1/student/edu-card-list: the student's study cards, newest first.
 */
data class UserCardInfoItemEntity(val items: List<Item>) {
    data class Item(
        val card_code: String,
        val expired_at: String
    )
}
