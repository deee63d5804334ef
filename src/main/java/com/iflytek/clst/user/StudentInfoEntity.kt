/*
 * Models a student's profile as nested records for card, logo, user and membership, plus several
 * integer counts and statuses. The optional Int fields default to null when they are omitted.
 * member_info has no default, so it must always be passed, though it may be null. Only
 * unfinished_homework_count can be reassigned after construction.
 */
package com.iflytek.clst.user

data class StudentInfoEntity(
    val card: Card,
    val logo: Logo,
    val user: User,
    val change_password_remind: Int,
    var unfinished_homework_count: Int? = null,
    val hsk_mock_examination_info: Int? = null,
    val hskk_mock_examination_info: Int? = null,
    val level_test_info: Int? = null,
    val yct_info: Int? = null,
    val member_info: MemberInfo?,
) {
    /**
     * Status values stay raw Ints, and nothing here limits their range.
     */
    data class Card(
        val active_status: Int,
        val bind_status: Int,
        val card_id: Int,
        val is_expired: Int,
    )

    data class Logo(
        val link_url: String,
        val logo_url: String,
    )

    data class User(
        val avatar: String,
        val class_name: String,
        val code: String,
        val email: String,
        val tel: String,
        val email_auth_status: Int,
        val grade_name: String,
        val id: Int,
        val nickname: String,
        val real_name: String,
        val school_id: Int,
        val username: String,
    )

    data class MemberInfo(
        val member_type: Int,
        val member_expire_time: Long,
        val b_c_user: Int,
    )
}
