/*
 * Checks that bad input on the account screens is refused, reading the message as a toast or
 * seeing a screen left unchanged, and that nothing reaches the server as a result. Each test
 * starts the app through AccountKit. Then it either breaks one step of a login, registration or
 * reset, or lets a code time out under clst.stub.code_ttl_ms. It then confirms that the app is not
 * logged in and that the server still refuses the new credentials.
 */
package com.iflytek.clst.user

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.clst.user.login.UserLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The rules the account jobs rest on: wrong input is refused with the message the code shows. */
@RunWith(AppTestRunner::class)
class AccountRulesTest {
    private val kit = AccountKit()
    private val host = kit.host
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun wrongPasswordIsRefusedByTheServer() {
        kit.startToLogin()
        // loginTv stays disabled until the fields are filled; the !! fails the test if the view is
        // missing.
        assertFalse(AppHost.onMain<Boolean> { host.find("loginTv")!!.isEnabled })
        kit.fill("accountEt" to "demo", "passwordEt" to "wrong999")
        kit.click("readIv")
        // The server's refusal text is shown verbatim as the toast.
        assertEquals("wrong account or password", kit.toastAfter { kit.click("loginTv") })
        kit.on(KoUserLoginActivity::class.java)
        assertFalse(kit.isLogin())
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun closingTheCaptchaSendsNoLogin() {
        kit.startToLogin()
        kit.fill("accountEt" to "demo", "passwordEt" to "demo1234")
        kit.click("readIv")
        kit.click("readIv2")
        kit.click("loginBtn")
        host.waitFor({ host.find("button1") != null }, 10_000)
        // Cancelling the latest dialog does what back would do; afterwards button1 must be gone.
        AppHost.onMain { ShadowDialog.getLatestDialog().cancel() } // the user closes it (back)
        assertNull(host.find("button1"))
        // Waits 1 s so that a login request, had one been sent, would have finished before the
        // check.
        host.settle(1000)
        kit.on(UserLoginActivity::class.java)
        assertFalse(kit.isLogin())
    }

    /** Registration by phone up to the password: a bad number, passwords that differ, a wrong code. */
    @Test
    @AppSettings("clst.flavor=china")
    fun badNumberUnequalPasswordsAndWrongCodeAreRefused() {
        kit.startToLogin()
        kit.click("registerTv")
        kit.click("readIv")
        kit.click("readIv2")
        kit.fill("accountEt" to "12345")
        // "12345" is refused on the device with user_check_phone_fail before any captcha or code.
        assertEquals(string(R.string.user_check_phone_fail), kit.toastAfter { kit.click("submitBtn") })
        host.settle(2000) // the button takes no second tap at once
        kit.fill("accountEt" to "13900000003")
        kit.click("submitBtn")
        kit.solveCaptcha()
        kit.on(UserVerifyCodeActivity::class.java)
        val right = kit.code("13900000003")
        // Picks a code that surely differs from the right one: "111111" if the right code is
        // "000000", otherwise "000000".
        kit.fill("codeEt" to if (right == "000000") "111111" else "000000")
        kit.click("submitBtn")
        // The wrong code still leads on to the password screen; the server rejects it only at the
        // final submit.
        kit.on(UserSetPasswordActivity::class.java)
        kit.fill("passwordEt" to "abc12345", "passwordEt2" to "abc12346")
        // Unequal passwords are caught locally, before the wrong code is ever sent.
        assertEquals(string(R.string.user_check_password_equal_fail), kit.toastAfter { kit.click("submitBtn") })
        kit.fill("passwordEt" to "abc12345", "passwordEt2" to "abc12345")
        assertEquals("wrong verify code", kit.toastAfter { kit.click("submitBtn") })
        assertFalse(kit.isLogin())
        assertFalse(kit.canLogIn("13900000003", "abc12345"))
    }

    @Test
    @AppSettings("clst.stub.code_ttl_ms=4000")
    fun expiredCodeResetsNothing() {
        kit.newAccount("hal@example.com", "hal12345")
        kit.startToLogin()
        kit.click("forgetPwdTv")
        kit.fill("accountEt" to "hal@example.com")
        kit.click("submitBtn")
        kit.on(UserVerifyCodeActivity::class.java)
        kit.fill("codeEt" to kit.code("hal@example.com"))
        host.settle(4500) // the code runs out while the user waits
        // The expired code still passes this step; expiry is reported only when the new password
        // is submitted.
        kit.click("submitBtn")
        kit.fill("passwordEt" to "new12345", "passwordEt2" to "new12345")
        assertEquals("verify code expired", kit.toastAfter { kit.click("submitBtn") })
        assertFalse(kit.canLogIn("hal@example.com", "new12345"))
    }
}
