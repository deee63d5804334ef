package com.iflytek.clst.component_main.api

/**
 * Reply of the avatar upload: file is the URL of the stored picture.
 */
data class AvatarApiEntity(val file: String)
