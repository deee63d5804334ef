/*
 * Serializable record of one user's PK training result: name, avatar, answer status, level as
 * display text and as an int, and correct count and rate as strings.
 */
package com.iflytek.clst.component_pk.api

import java.io.Serializable

data class PKTrainLogResultEntity(
    /**
     * 名字
     */
    val user_name: String,
    /**
     * 头像
     */
    val user_avatar: String,
    /**
     * 状态，用户答题结果
     */
    val resultStatus: Int,
    /**
     * 等级展示
     */
    val user_level: String,
    /**
     * 等级
     */
    val user_level_int: Int,
    /**
     * 数量
     */
    val correct_count: String,
    /**
     * 正确率
     */
    val correct_rate: String,
): Serializable
