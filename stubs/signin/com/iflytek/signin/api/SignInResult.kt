// Stand-in for the in-house third-party sign-in SDK's result (com.iflytek.signin.api.SignInResult),
// which is not served.
package com.iflytek.signin.api

sealed class SignInResult {
    /** The account a provider signed in. */
    data class Info(
        /** The account's id at the provider (the app's openId). */
        val id: String,
        /** The account's e-mail; empty when the provider gave none. */
        val email: String,
        /** The token of this sign-in, handed on to the app's server. */
        val token: String,
    )

    class Success(val info: Info) : SignInResult()

    /** The user left the sign-in without choosing an account. */
    object Cancel : SignInResult()

    class Failure(val code: Int, val message: String) : SignInResult()
}
