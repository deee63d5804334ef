// Stand-in for the in-house third-party sign-in SDK's providers (com.iflytek.signin.api.SignInTypes),
// which is not served.
package com.iflytek.signin.api

/** A sign-in provider; [type] is the name the app's server knows it by. */
enum class SignInTypes(val type: String) {
    Google("google"),
    Facebook("facebook"),
}
