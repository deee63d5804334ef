package com.iflytek.clst.component_ko.entity

/**
 * Answer of the avatar upload: the stored picture's URL.
 */
data class AvatarApiEntity(val file: String)
