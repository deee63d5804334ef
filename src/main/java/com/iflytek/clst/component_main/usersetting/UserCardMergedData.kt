package com.iflytek.clst.component_main.usersetting

/**
 * The first study card and the names of the student's classes; the no-argument form is a failed
 * load (success false).
 */
data class UserCardMergedData(
    val success: Boolean = false,
    val inviteCode: String = "",
    val expiredTime: String = "",
    val teams: List<String> = emptyList()
)
