/*
 * Drives each account task through the running app from launch: AccountKit reaches the login
 * screen, types into views by id, presses the captcha and reads codes and account state straight
 * from the stub server. Accounts a test needs are created and completed on the server before the
 * app starts, so the app finds them already filled in. Each test then checks three things: which
 * screen is open, which toast appeared, and whether the app and the server both agree on the
 * outcome through isLogin and canLogIn. The flavor in @AppSettings picks the login screen. China
 * uses UserLoginActivity with two agreement ticks and a captcha. Tests with no flavor that check
 * the screen expect KoUserLoginActivity.
 */
package com.iflytek.clst.user

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.user.info.UserSetAdultActivity
import com.iflytek.clst.user.info.UserSetNicknameActivity
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.clst.user.login.ThirdLoginCompleteEmailActivity
import com.iflytek.clst.user.login.UserLoginActivity
import com.iflytek.clst.user.logoff.LogoffConfirmActivity
import com.iflytek.library_business.services.IUserService
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The account jobs, each from the program's start against the stub server. */
@RunWith(AppTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts with its own kit and
     * host.
     */
    private val kit = AccountKit()
    private val host = kit.host
    /**
     * Resolves resource ids against the Robolectric application, so assertions compare with the
     * same localized text the app shows.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Logs in on the Ko screen (no captcha there); Ko's main screen is another module's. */
    private fun koLogin(account: String, password: String) {
        kit.fill("accountEt" to account, "passwordEt" to password)
        // The agreement tick comes before loginTv, as on every login path in these tests.
        kit.click("readIv")
        kit.click("loginTv")
        // Login answers asynchronously from the stub server, so success is judged by polling
        // UserUtil.isLogin for up to 10 s rather than by the screen shown.
        assertTrue(host.waitFor({ kit.isLogin() }, 10_000))
    }

    /** The Ko home opens the level test first (no level yet): not now, then Mine and its settings. */
    private fun openKoSettings() {
        // host.screen() is evaluated before waitFor runs, so on timeout the message shows the view
        // tree as it was when the step began; the click is retried until the level-test button
        // exists.
        assertTrue(host.screen(), host.waitFor({ host.click("notTestingNowTv") }, 10_000))
        assertTrue(host.screen(), host.waitFor({ host.current() is com.iflytek.clst.component_ko.main.KoMainActivity }, 10_000))
        // The Mine tab is found by its localized label from the Ko module's resources, not by id.
        assertTrue(host.screen(), host.waitFor({ host.tap(string(com.iflytek.clst.component_ko.R.string.ko_main_tab_cloud_mine)) }, 10_000))
        assertTrue(host.screen(), host.waitFor({ host.click("settingIv") }, 10_000))
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun logInPastTheCaptchaOpensMain() {
        // With the china flavor the login needs both agreement ticks, readIv and readIv2, and then
        // a captcha.
        kit.startToLogin().on(UserLoginActivity::class.java)
        kit.fill("accountEt" to "demo", "passwordEt" to "demo1234")
        kit.click("readIv")
        kit.click("readIv2")
        kit.click("loginBtn")
        // opensMain registers its lifecycle watch before the captcha is pressed, so a MainActivity
        // resumed right after is still counted.
        assertTrue(kit.opensMain { kit.solveCaptcha() })
        assertTrue(kit.isLogin())
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun registerByPhoneWithTheTextedCode() {
        kit.startToLogin()
        kit.click("registerTv")
        kit.on(UserRegisterActivity::class.java)
        kit.fill("accountEt" to "13900000002")
        kit.click("readIv")
        kit.click("readIv2")
        kit.click("submitBtn")
        // The captcha has to be passed before the code is sent and the verify screen opens.
        kit.solveCaptcha()
        kit.on(UserVerifyCodeActivity::class.java)
        // The tip masks the middle of the number: 13900000002 keeps 139 and 0002, with **** in
        // between.
        assertEquals("The code was sent to 139****0002", host.text("inputCodeTipsTv"))
        // Reads from the stub server the last code sent to this number, as the user would read it
        // in the message.
        kit.fill("codeEt" to kit.code("13900000002"))
        kit.click("submitBtn")
        kit.on(UserSetPasswordActivity::class.java)
        kit.fill("passwordEt" to "phone123", "passwordEt2" to "phone123")
        assertTrue(kit.opensMain { kit.click("submitBtn") })
        assertTrue(kit.isLogin())
        // Asks the server directly, which proves the password was saved for the phone number and
        // not only that the app holds a session.
        assertTrue(kit.canLogIn("13900000002", "phone123"))
    }

    @Test
    @AppSettings("clst.flavor=foreign")
    fun foreignRegistersWithEmailAndPassword() {
        kit.startToLogin().on(UserLoginActivity::class.java)
        // In the foreign flavor this button reads "Sign up"; amy is not created beforehand, so
        // pressing it registers her.
        assertEquals("Sign up", host.text("loginBtn"))
        kit.fill("accountEt" to "amy@example.com", "passwordEt" to "amy12345")
        kit.click("readIv")
        assertTrue(kit.opensMain { kit.click("loginBtn") })
        assertTrue(kit.canLogIn("amy@example.com", "amy12345"))
    }

    @Test
    fun forgottenPasswordIsResetByCode() {
        // The account is made and given a nickname and adult status on the server before launch,
        // so no completion screens appear after login.
        kit.newAccount("ben@example.com", "old12345").let { kit.complete(it, "Ben") }
        kit.startToLogin().on(KoUserLoginActivity::class.java)
        kit.click("forgetPwdTv")
        kit.on(UserForgetPwdActivity::class.java)
        kit.fill("accountEt" to "ben@example.com")
        kit.click("submitBtn")
        kit.on(UserVerifyCodeActivity::class.java)
        kit.fill("codeEt" to kit.code("ben@example.com"))
        kit.click("submitBtn")
        kit.on(UserSetPasswordActivity::class.java)
        kit.fill("passwordEt" to "new12345", "passwordEt2" to "new12345")
        // toastAfter counts toasts before the click, so only a toast raised by this submit is
        // compared.
        assertEquals(string(R.string.user_retrieve_pwd_success), kit.toastAfter { kit.click("submitBtn") })
        kit.on(KoUserLoginActivity::class.java)
        // The server now refuses the old password, while the new one logs in through the UI.
        assertFalse(kit.canLogIn("ben@example.com", "old12345"))
        koLogin("ben@example.com", "new12345")
    }

    @Test
    @AppSettings("clst.signin.account=cleo@example.com")
    fun thirdPartySignInCompletesSignUp() {
        kit.startToLogin()
        kit.click("readIv")
        // The third-party sign-in yields the account set in clst.signin.account; the completion
        // screen arrives with it prefilled and asks only for a password.
        kit.click("googleSign")
        kit.on(ThirdLoginCompleteEmailActivity::class.java)
        assertEquals("cleo@example.com", host.text("accountEt"))
        kit.fill("passwordEt" to "cleo1234")
        kit.click("submitBtn")
        assertTrue(host.waitFor({ kit.isLogin() }, 10_000))
        assertTrue(kit.canLogIn("cleo@example.com", "cleo1234"))
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun profileWithoutNicknameIsCompletedFirst() {
        val token = kit.newAccount("dan@example.com", "dan12345")
        kit.startToLogin()
        kit.fill("accountEt" to "dan@example.com", "passwordEt" to "dan12345")
        kit.click("readIv")
        kit.click("readIv2")
        kit.click("loginBtn")
        // The result is not asserted, because the nickname screen may open on top of main.
        kit.opensMain { kit.solveCaptcha() } // the main screen checks the profile
        kit.on(UserSetNicknameActivity::class.java)
        kit.fill("nicknameEt" to "Dan")
        kit.click("submitBtn")
        kit.on(UserSetAdultActivity::class.java)
        kit.click("yesAdultIv")
        // Polls checkToken with the account's own token until the server answers code 200, and
        // only then reads the nickname saved from the screen.
        assertTrue(host.waitFor({ kit.call("api.test/api/common/customer/checkToken", token = token).getInt("code") == 200 }, 10_000))
        assertEquals("Dan", kit.call("api.test/api/common/customer/checkToken", token = token).getJSONObject("data").getString("nickname"))
    }

    @Test
    @AppSettings("clst.flavor=china", "clst.stub.require_tel=true")
    fun serverDemandedMobileIsBoundByCode() {
        // With require_tel set, the stub demands a mobile number, so after main the bind screen
        // opens even though the profile is complete.
        kit.newAccount("ida@example.com", "ida12345").let { kit.complete(it, "Ida") }
        kit.startToLogin()
        kit.fill("accountEt" to "ida@example.com", "passwordEt" to "ida12345")
        kit.click("readIv")
        kit.click("readIv2")
        kit.click("loginBtn")
        kit.opensMain { kit.solveCaptcha() } // the main screen checks the profile
        kit.on(UserBindPhoneActivity::class.java)
        kit.fill("accountEt" to "13900000009")
        kit.click("submitBtn")
        kit.solveCaptcha()
        kit.on(UserVerifyCodeActivity::class.java)
        kit.fill("codeEt" to kit.code("13900000009"))
        assertTrue(kit.opensMain { kit.click("submitBtn") })
        // The bound number logs in with the email account's password, which shows the number was
        // attached to that same account.
        assertTrue(kit.canLogIn("13900000009", "ida12345"))
    }

    @Test
    @AppSettings("clst.flavor=foreign")
    fun emailIsVerifiedByCode() {
        // Registers through the oversea endpoint directly; its data field is the token, used to
        // complete the profile and skip the wizard.
        kit.call("api.test/api/common/customer/oversea/register", "email" to "eve@example.com", "password" to "eve12345")
            .getString("data").let { kit.complete(it, "Eve"); kit.wizardDone(it) }
        kit.startToLogin().on(UserLoginActivity::class.java)
        kit.click("registerTv") // from signing up to logging in
        kit.fill("accountEt" to "eve@example.com", "passwordEt" to "eve12345")
        kit.click("readIv")
        assertTrue(kit.opensMain { kit.click("loginBtn") })
        // the main screen's drawer offers the verification while the email is not verified
        val shell = ShellDriver(host)
        shell.openDrawerShowing("tv_bind_email")
        shell.drawerClick("tv_bind_email")
        kit.on(UserVerifyCodeActivity::class.java)
        // codeStatusTv triggers sending the code, so the code must be read from the stub only
        // after this click.
        kit.click("codeStatusTv")
        kit.fill("codeEt" to kit.code("eve@example.com"))
        assertEquals(string(R.string.user_bind_email_success), kit.toastAfter { kit.click("submitBtn") })
        // Reads the session token the app stored at login on the main thread; the !! fails the
        // test if no session exists.
        val token = AppHost.onMain<String> { SharedPreferenceStorage.sessionToken!! }
        assertEquals(1, kit.call("api.test/api/v1/student/info", token = token).getJSONObject("data")
            .getJSONObject("user").getInt("email_auth_status"))
    }

    /** The Ko settings' password change (the main module's screen). */
    @Test
    fun passwordIsChangedWithTheOldOne() {
        kit.newAccount("finn@example.com", "finn1234").let { kit.complete(it, "Finn"); kit.wizardDone(it) }
        kit.startToLogin()
        koLogin("finn@example.com", "finn1234")
        openKoSettings()
        // The reset-password item is found by its Ko-module label.
        assertTrue(host.screen(), host.waitFor({ host.tap(string(com.iflytek.clst.component_ko.R.string.ko_settings_item_reset_pwd)) }, 10_000))
        assertTrue(host.screen(), host.waitFor({ host.find("oldPwdEt") != null }, 10_000))
        kit.fill("oldPwdEt" to "finn1234", "pwdEt" to "finn5678", "pwdAgainEt" to "finn5678")
        kit.click("finish_btn")
        // A successful change logs the app out, so the test waits for isLogin to turn false before
        // looking for the login screen.
        assertTrue(host.waitFor({ !kit.isLogin() }, 10_000))
        // the Ko home, reloading once the token is gone, toasts nothing over the success message
        assertTrue(host.waitFor({ host.current() is KoUserLoginActivity }, 10_000))
        // Waits 2 s so any later toast would already have shown; the latest toast must still be
        // the reset message.
        host.settle(2000)
        assertEquals(string(R.string.bus_reset_pwd_login_again), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(kit.canLogIn("finn@example.com", "finn5678"))
        assertFalse(kit.canLogIn("finn@example.com", "finn1234"))
    }

    /**
     * The log-off call encrypts the password with a key the code keeps hidden (encoded); it stays
     * so here, the encryption fails, and the account stays as it was.
     */
    @Test
    fun logOffAsksForThePasswordAndConfirmation() {
        kit.newAccount("gus@example.com", "gus12345").let { kit.complete(it, "Gus"); kit.wizardDone(it) }
        kit.startToLogin()
        koLogin("gus@example.com", "gus12345")
        openKoSettings()
        assertTrue(host.screen(), host.waitFor({ host.tap(string(R.string.bus_deactivate_account)) }, 10_000))
        assertTrue(host.waitFor({ host.find("submitBtn") != null }, 10_000))
        kit.click("submitBtn")
        kit.on(LogoffConfirmActivity::class.java)
        assertEquals("Gus", host.text("nicknameContentTv"))
        // Submitting with the password field empty only toasts the hint and stays on the screen.
        assertEquals(string(R.string.user_hint_password), kit.toastAfter { kit.click("submitBtn") })
        kit.fill("passwordContentEt" to "gus12345")
        host.settle(600) // (the button takes no second tap within half a second)
        kit.click("submitBtn")
        // The final confirmation is a dialog button found by its localized text.
        assertTrue(host.waitFor({ host.tap(string(R.string.user_logff_confirm)) }, 10_000))
        host.settle(2000)
        assertTrue(kit.isLogin())
        assertTrue(kit.canLogIn("gus@example.com", "gus12345"))
    }

    @Test
    fun profileCheckSavesTheUserInfo() {
        kit.startToLogin()
        koLogin("demo", "demo1234")
        // Gets the user service through its ARouter path on the main thread.
        val service = AppHost.onMain<IUserService> { ARouter.getInstance().build("/user_s/service").navigation() as IUserService }
        // runBlocking makes the test wait for the check; the demo account is complete, so it
        // returns true and stores the nickname read below.
        assertTrue(runBlocking { service.checkUserInfoCompletedResult() })
        assertEquals("Demo", AppHost.onMain<String?> { SharedPreferenceStorage.userNickname })
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun guestGoesOnWithoutAnAccount() {
        kit.startToLogin()
        // touristTv opens main without any login: the tourist flag is set while isLogin stays
        // false.
        assertTrue(kit.opensMain { kit.click("touristTv") })
        assertTrue(AppHost.onMain<Boolean> { UserUtil.isTourist() })
        assertFalse(kit.isLogin())
    }
}
