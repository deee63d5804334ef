package com.iflytek.library_business.utils

/**
 * A dialogue role's name as the dialogue card shows and matches it (a line's speaker against the
 * roles): the resource's name without surrounding blanks or the colon a script puts after it
 * ("小明：" and " 小明" are both "小明").
 */
fun String?.toCharacterName(): String = (this ?: "").trim().trimEnd(':', '：').trim()
