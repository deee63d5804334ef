// Stand-in for the in-house third-party sign-in SDK (com.iflytek.signin.api.SignIn), which is not
// served and whose providers (Google, Facebook) cannot be reached here. The account is the one the
// system property `clst.signin.account` names (an e-mail or an account id); with none set, the
// sign-in is cancelled, as when the user closes the provider's account chooser.
package com.iflytek.signin.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

object SignIn {
    private const val TAG = "SignIn"

    /** System property naming the account that signs in, e.g. "learner@example.com". */
    const val PROPERTY_ACCOUNT = "clst.signin.account"

    private val signedIn = mutableMapOf<SignInTypes, SignInResult.Info>()

    /**
     * Signs in with [type] and answers [callback] on the main thread after the current message:
     * Success with the account the setting names, or Cancel when none is set. A provider
     * that is still signed in answers with the same account and token.
     */
    fun signIn(activity: Activity, type: SignInTypes, callback: (SignInResult) -> Unit) {
        val account = System.getProperty(PROPERTY_ACCOUNT)?.trim().orEmpty()
        val result = if (account.isEmpty()) {
            SignInResult.Cancel
        } else {
            val info = synchronized(signedIn) {
                signedIn[type]?.takeIf { it.id == account || it.email == account }
                    ?: SignInResult.Info(
                        id = account,
                        email = if (account.contains('@')) account else "",
                        token = UUID.randomUUID().toString(),
                    ).also { signedIn[type] = it }
            }
            SignInResult.Success(info)
        }
        Log.i(TAG, "${type.type} sign-in from ${activity.javaClass.simpleName}: " +
            if (result is SignInResult.Success) result.info.id else "cancelled")
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    /** Signs every provider out; the next sign-in starts afresh with a new token. */
    fun signOut(activity: Activity) {
        synchronized(signedIn) { signedIn.clear() }
        Log.i(TAG, "signed out from ${activity.javaClass.simpleName}")
    }
}
