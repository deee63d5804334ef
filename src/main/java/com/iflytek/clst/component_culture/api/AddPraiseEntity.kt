package com.iflytek.clst.component_culture.api

// 点赞结果：取消点赞时带回 ticket
data class AddPraiseEntity(
    val ticket: String
)
