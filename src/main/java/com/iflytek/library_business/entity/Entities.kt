package com.iflytek.library_business.entity

import com.iflytek.library_business.router.KRouter

/** The user's level-test result: HSK level (below 1 = none yet) and the five ability scores. */
data class LevelApiUserInfo(
    val level: Int = 0,
    val abilityAssess: AbilityAssess = AbilityAssess()
) {
    data class AbilityAssess(
        val listen: Float = 0f,
        val speak: Float = 0f,
        val read: Float = 0f,
        val write: Float = 0f,
        val translate: Float = 0f
    )
}

/** The level-test paper to download: its resource zip, id and version. */
data class LevelPaperApiEntity(
    val paperId: Int = 0,
    val paperUrl: String = "",
    val version: String = ""
)

/** Kind of account: a school (B) user or a private (C) user. */
enum class UserTypes(val type: Int) {
    Unknown(0),
    CUser(1),
    BUser(2);

    companion object {
        fun from(type: Int?): UserTypes = values().firstOrNull { it.type == type } ?: Unknown
    }
}

/** VIP membership: none, VIP until a date, or lifetime VIP. */
enum class VipTypes(val type: Int) {
    Not(0),
    Vip(1),
    ZsVip(2);

    companion object {
        fun from(type: Int?): VipTypes = values().firstOrNull { it.type == type } ?: Not
    }
}

/**
 * Whether the user may open a resource (server field resource_status): 1 open, 0 locked (VIP
 * only). Anything else counts as locked.
 */
enum class ResourceStatusTypes(val type: Int) {
    Lock(0),
    Unlock(1);

    val isLocked: Boolean
        @JvmName("isLockedValue") get() = this == Lock

    fun isLocked(): Boolean = this == Lock

    /**
     * Runs [block] when the resource is open; a locked one opens the VIP page instead.
     */
    fun onResourceClicked(block: () -> Unit) {
        if (isLocked()) {
            KRouter.goVip()
        } else {
            block()
        }
    }

    companion object {
        fun from(type: Int?): ResourceStatusTypes = values().firstOrNull { it.type == type } ?: Lock
    }
}
