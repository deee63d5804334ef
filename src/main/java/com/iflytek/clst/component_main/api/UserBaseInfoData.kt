package com.iflytek.clst.component_main.api

/**
 * v1/student/info: the user's profile plus feature switches (1 = on, anything else off) and the
 * number of unfinished homework.
 */
data class UserBaseInfoData(
    val user: User,
    val hsk_mock_examination_info: Int?,
    val hskk_mock_examination_info: Int?,
    val yct_info: Int?,
    val level_test_info: Int?,
    val unfinished_homework_count: Int?
) {
    data class User(
        val avatar: String,
        val nickname: String
    )
}
