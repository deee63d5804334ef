package com.iflytek.clst.component_ko.entity

/**
 * The student's base info (v1/student/info): the user's avatar and nickname.
 */
data class UserBaseInfoData(
    val user: User
) {
    data class User(
        val avatar: String,
        val nickname: String
    )
}
