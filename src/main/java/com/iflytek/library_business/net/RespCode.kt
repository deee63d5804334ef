package com.iflytek.library_business.net

/**
 * Server answer codes the app reacts to. After login or registration the server may answer one of
 * the "profile not complete" codes together with a token; the app then logs in and opens the page
 * that completes the profile.
 */
object RespCode {
    const val Success = 200

    /** The token is missing, expired or unknown. */
    const val TokenInvalid = 401

    /** The account has no nickname yet. */
    const val NoNickName = 4001

    /** The account has not said whether its user is an adult. */
    const val NoAdult = 4002

    /** The account has no bound mobile number. */
    const val NoBindMobile = 4003

    /** Any code the app gives no meaning of its own. */
    const val Unknown = -1

    private val known = setOf(Success, TokenInvalid, NoNickName, NoAdult, NoBindMobile)

    /** A known code stays as it is; anything else (or none) becomes [Unknown]. */
    fun fromCode(code: Int?): Int = if (code != null && code in known) code else Unknown
}
