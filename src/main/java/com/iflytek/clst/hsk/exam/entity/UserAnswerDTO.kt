/*
 * Carries one answer submission: answers plus countdown, segment and audio position;
 * abbreviationState defaults to 0, but mark_status has no default and must be passed.
 */
package com.iflytek.clst.hsk.exam.entity

data class UserAnswerDTO(
    val questionAnswers: List<AnswerEntity>?,
    /**
     * 用户剩余的考试时长，秒，负数倒计时
     */
    val countDown: Long?,
    /**
     * 本次提交的状态。
     */
    val submitStatus: Int?,
    /**
     * countDown 对应的 segment ，按顺序第几段。
     */
    val segmentCode: String?,
    /**
     * 题目所在的分节编号
     */
    val audioIndex: Int?,
    /**
     * 开放缩写模式。0禁用，1启用。
     */
    val abbreviationState: Int = 0,

    /**
     * 题目标试状态。0：未标试，1：标试
     */
    val mark_status: Int,
)
