package com.iflytek.clst.component_pk.api

import java.io.Serializable

/**
 * 每题的答题分数
 */
data class UserPKLogEntity(
    var  question_id: Int,
    var score: Int
):Serializable
