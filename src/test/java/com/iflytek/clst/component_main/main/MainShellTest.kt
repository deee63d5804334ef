/*
 * Each test drives the China-flavored app through a shared ShellDriver. It registers a fresh
 * account on the stub server, starts the app signed in with that token, then clicks, taps and
 * waits on the main screen, its side drawer and the screens the drawer opens. Results are checked
 * in two places: on screen, through AppHost lookups by view id name or shown text and through
 * Robolectric's toast and activity shadows, and on the server, through direct HTTP calls that
 * carry the same token. The private one-liners only forward to the driver, and host is the
 * driver's own AppHost, so both see the same activities.
 */
package com.iflytek.clst.component_main.main

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.broadcast.ForceOfflineDialogActivity
import com.iflytek.clst.component_main.dialog.RatingPromptDialog
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.msg.detail.TeacherMsgDetailActivity
import com.iflytek.clst.component_main.usersetting.edit.NickNameChangeActivity
import com.iflytek.ksf.component.Language
import com.iflytek.ksf.component.LanguageKt
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.feedback.FeedbackActivity
import com.iflytek.library_business.utils.BasePathUtils
import com.iflytek.library_business.utils.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The main screen of the non-Ko regions (started as China, from the launcher, signed in) and what
 * its side drawer opens, against the stub server.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class MainShellTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * ShellDriver and AppHost.
     */
    private val shell = ShellDriver()
    private val host = shell.host
    /**
     * A getter, so the application is fetched on each use rather than once when the test instance
     * is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A non-null form makes the call a form-encoded POST and a null form makes it a GET; a token,
     * when given, goes in the "token" request header.
     */
    private fun call(path: String, form: String? = null, token: String? = null) = shell.call(path, form, token)
    private fun newAccount(name: String) = shell.newAccount(name)
    private fun startSignedIn(token: String) = shell.startSignedIn(token)
    private fun openDrawer() = shell.openDrawer()
    private fun waitForText(vararg texts: String) = shell.waitForText(*texts)
    /**
     * Waits up to 20 s for the toast count to exceed after, then returns the newest toast's text.
     * Callers take the count just before their action so that only a toast raised by that action
     * counts.
     */
    private fun lastToast(after: Int) = shell.toastAfter(after)

    /** The message centre, opened from the skill-up home. */
    private fun openMessages() {
        // shell.click waits up to 20 s for the view and fails with a dump of the screen if it
        // never shows.
        shell.click("msgRoot")
        assertTrue(host.waitFor({ host.current() is MsgActivity }, 5000))
    }

    /** The message centre's teacher tab, showing its homework reminder. */
    private fun openTeacherMessages() {
        openMessages()
        // The tab label is awaited before the tap, and the reminder text after it, so the tap does
        // not race the list loading.
        waitForText("Teacher messages")
        shell.tap("Teacher messages")
        waitForText("Homework reminder")
    }

    @Test
    fun mainScreenShowsTheTabsTheServerFlagsAndTheDrawerTheUser() {
        // newAccount sets the nickname to the given name, which is why the drawer is expected to
        // show "Lin".
        startSignedIn(newAccount("Lin"))
        // the exam tab: student info flags it (and leaves the level test off)
        assertFalse(waitForText("Home", "Textbook", "Exam", "Homework").contains("Level test"))
        // The drawer reads the VIP state when it opens, so it is reopened (up to five times) until
        // the banner appears.
        shell.openDrawerShowing("vip_tv")
        assertEquals("Lin", host.text("tv_nick_name"))
        // The version label must match the versionName of the installed package exactly.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, host.text("tv_version"))
        // A freshly registered account is expected to get the no-VIP banner text.
        assertEquals(app.getString(R.string.main_vip_banner_no), host.text("vip_tv"))
    }

    // The exam tab is the HSK screen: six levels, each with its practice and mock exam
    @Test
    fun examTabShowsTheHskLevels() {
        startSignedIn(newAccount("Exam"))
        shell.tap("Exam")
        // All the texts must be on one screen at once, and a fresh account shows a total score of
        // 0 out of 200.
        waitForText("HSK 1", "HSK 6", "Vocabulary", "Listening", "Reading", "HSK 1 mock exam A", "Total score: 0 / 200")
    }

    @Test
    fun signedOutTheDrawerSaysSoAndHomeworkAsksForLogin() {
        // Starts MainActivity directly, without UserUtil.login or the splash screen, so the app
        // runs signed out. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
        // application context.
        AppHost.onMain { app.startActivity(Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        assertTrue(host.waitFor({ host.current() is MainActivity }, 5000))
        // Gives the main screen time to lay out before the drawer button is looked up.
        host.settle(1000)
        openDrawer()
        assertEquals(app.getString(R.string.main_not_logged_in), host.text("tv_nick_name"))
        shell.tap("Homework")
        // The login screen is matched by its class name containing "Login" rather than by a fixed
        // class.
        assertTrue(host.waitFor({ host.current()!!.javaClass.simpleName.contains("Login") }, 5000))
    }

    @Test
    fun avatarFromTheAlbumIsUploaded() {
        val token = newAccount("Avatar")
        val main = startSignedIn(token)
        openDrawer()
        shell.drawerClick("user_icon_civ")
        shell.tap(app.getString(com.iflytek.library_business.R.string.bus_photo_album))
        // the album app hands back a picture
        val png = File(app.cacheDir, "picked.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Counted before the result is delivered, so lastToast waits for the upload's own toast.
        val toasts = ShadowToast.shownToastCount()
        // the album app hands the picture back (PhotoFetcher's request code for the album)
        AppHost.onMain { shadowOf(main).callOnActivityResult(0x5101, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) }
        assertEquals(app.getString(R.string.main_update_avatar_success), lastToast(toasts))
        // Reads back the avatar URL the server stored for this account, using the same token.
        val avatar = call("api.test/api/v1/student/info?app_name=x&client_type=2", null, token)
            .getJSONObject("data").getJSONObject("user").getString("avatar")
        // Downloading the stored avatar and comparing it with the file proves the upload reached
        // the server unchanged.
        assertEquals(png.readBytes().toList(), URL(avatar).openStream().readBytes().toList())
    }

    @Test
    fun newNicknameShowsInTheDrawerAndAnEmptyOneIsRefused() {
        val token = newAccount("Old")
        startSignedIn(token)
        openDrawer()
        shell.drawerClick("tv_edit_name")
        assertTrue(host.waitFor({ host.current() is NickNameChangeActivity }, 5000))
        // An empty name comes first: the screen must refuse it with the hint toast rather than
        // save it.
        host.type("edit_nick_name_et", "")
        var toasts = ShadowToast.shownToastCount()
        host.click("edit_name_btn")
        assertEquals(app.getString(R.string.main_edit_nickname_hint), lastToast(toasts))
        host.type("edit_nick_name_et", "New Name")
        host.click("edit_name_btn")
        // Up to 10 s, since saving the name includes a server round trip before the edit screen
        // closes.
        assertTrue(host.waitFor({ host.current() is MainActivity }, 10000))
        // The form "" is non-null, so checkToken is sent as a POST with an empty body.
        assertEquals("New Name", call("api.test/api/common/customer/checkToken", "", token).getJSONObject("data").getString("nickname"))
        // The drawer closed when its item was tapped, so it is opened again to read the new name.
        openDrawer()
        assertEquals("New Name", host.text("tv_nick_name"))
    }

    @Test
    fun feedbackIsHandedToAnAppOfTheUsersChoice() {
        startSignedIn(newAccount("Fb"))
        openDrawer()
        shell.drawerClick("tv_feedback")
        assertTrue(host.waitFor({ host.current() is FeedbackActivity }, 5000))
        host.type("bus_feedback_content_et", "The tones page is great")
        val send = host.find("bus_feedback_send_btn")!!
        // The click and the read of the next started activity run in one main-thread block, so the
        // intent read is the one the click started.
        val chooser = AppHost.onMain<Intent> {
            send.performClick()
            shadowOf(app).nextStartedActivity
        }
        // The chooser carries the actual send intent in EXTRA_INTENT; its EXTRA_TEXT must be the
        // typed feedback unchanged.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("The tones page is great", sent.getStringExtra(Intent.EXTRA_TEXT))
        // After handing the text off, the feedback screen closes back to the main screen.
        assertTrue(host.waitFor({ host.current() is MainActivity }, 5000))
    }

    @Test
    fun languageChangeRestartsTheMainScreen() {
        // The first MainActivity is kept so its identity can be compared with the one after the
        // restart.
        val before = startSignedIn(newAccount("Lang"))
        openDrawer()
        shell.drawerClick("tv_sys_lanuage")
        shell.tap("日本語")
        // menu_tv applies the choice, and the confirmation dialog then restarts the main screen.
        shell.click("menu_tv")
        shell.tap(app.getString(com.iflytek.library_business.R.string.base_confirm))
        // The reference inequality (!==) requires a new MainActivity instance, so merely resuming
        // the old one does not pass.
        assertTrue(host.waitFor({ host.current() is MainActivity && host.current() !== before }, 5000))
        assertEquals(Language.JA, LanguageKt.getLanguage())
        // The restarted activity's own resource configuration must carry the Japanese locale, not
        // just the stored setting.
        assertEquals("ja", host.current()!!.resources.configuration.locales[0].language)
    }

    @Test
    fun policiesOpenAsWebPages() {
        startSignedIn(newAccount("Pol"))
        openDrawer()
        shell.drawerClick("user_agreement_tv")
        assertTrue(host.waitFor({ host.current() is PolicyActivity }, 5000))
        // The WebView shadow's lastLoadedUrl is read on the main thread, from the policy screen's
        // web_view.
        val url = AppHost.onMain<String> {
            shadowOf(host.current()!!.window.decorView.findViewById<WebView>(com.iflytek.library_business.R.id.web_view)).lastLoadedUrl
        }
        // The URL itself is the failure message, so a wrong page shows what was loaded.
        assertTrue(url, url.endsWith("/user-agreement.html"))
        // Fetches the page from the server; a 200 response shows the linked page really exists.
        val page = (URL(url).openConnection() as HttpURLConnection)
        assertEquals(200, page.responseCode)
    }

    @Test
    fun logOutAfterConfirming() {
        startSignedIn(newAccount("Out"))
        openDrawer()
        shell.drawerClick("tv_login_out")
        // Logging out only happens after the confirmation dialog's OK is tapped.
        shell.tap(app.getString(R.string.common_ok))
        // signed out: the main screen opens the login; closed, the drawer shows no user
        assertTrue(host.waitFor({ !UserUtil.isLogin() && host.current() is com.iflytek.clst.user.login.UserLoginActivity }, 5000))
        // Back from the login screen returns to the main screen, which is still on the stack.
        host.back()
        assertTrue(host.waitFor({ host.current() is MainActivity }, 5000))
        openDrawer()
        assertEquals(app.getString(R.string.main_not_logged_in), host.text("tv_nick_name"))
    }

    @Test
    fun clearCacheEmptiesTheCacheFolder() {
        startSignedIn(newAccount("Cache"))
        // The file is planted after start-up, so only the clear-cache action can remove it.
        val cached = File(app.cacheDir, "lesson.mp3").apply { writeText("audio") }
        openDrawer()
        shell.drawerClick("tv_clear_cache")
        // Tapping the item only asks for confirmation, so the file must still exist at this point.
        assertTrue(cached.exists())
        shell.tap(app.getString(R.string.common_ok))
        assertFalse(cached.exists())
    }

    @Test
    fun versionCheckShowsTheUpdateTheServerOffers() {
        startSignedIn(newAccount("Ver"))
        openDrawer()
        var toasts = ShadowToast.shownToastCount()
        host.click("tv_version")
        // With the server's default answer there is no newer build, so the app toasts that it is
        // up to date.
        assertEquals(app.getString(R.string.bus_already_new_ver), lastToast(toasts))
        // The stub server's answers are steered by these system properties. The finally block
        // clears them even when an assertion fails, so later tests get the default answers.
        try {
            // These properties make the server offer build 999 with must_upgrade 1 and a
            // description. With 1, the update dialog offers a cancel icon.
            System.setProperty("clst.stub.build", "999")
            System.setProperty("clst.stub.must_upgrade", "1")
            System.setProperty("clst.stub.version_desc", "Faster lessons")
            openDrawer()
            host.click("tv_version")
            waitForText("Faster lessons")
            assertNotNull(host.find("update_cancel_iv"))
            host.click("update_cancel_iv")
            // Tapping the cancel icon must close the update dialog.
            assertTrue(host.find("update_content_tv") == null)
            // "Update now" downloads the package the server offers (then hands it to the installer)
            openDrawer()
            host.click("tv_version")
            shell.click("update_btn")
            // Where the download is expected: a file named "test" in the app's APK download
            // folder.
            val apk = File(BasePathUtils().COMMON_DOWNLOAD_APK_PATH(), "test")
            // File.length() is 0 while the file does not exist, so this waits up to 20 s for some
            // downloaded content.
            assertTrue(shell.until { apk.length() > 0 })
        } finally {
            listOf("clst.stub.build", "clst.stub.must_upgrade", "clst.stub.version_desc").forEach { System.clearProperty(it) }
        }
    }

    @Test
    fun deletedMessageIsGoneAfterReload() {
        startSignedIn(newAccount("Msg"))
        openMessages()
        // Both messages must be shown before one of them is deleted.
        waitForText("New lessons", "Live classes this month")
        // menu_tv switches the list to edit mode; the tap then selects the message and
        // bottom_delete removes it.
        shell.click("menu_tv")
        shell.tap("New lessons")
        shell.click("bottom_delete")
        // Gives the delete time to reach the server before the screen is left.
        host.settle(1500)
        host.back()
        // Reopening the message centre reloads the list from the server, so a delete made only
        // locally would not pass.
        openMessages()
        val screen = waitForText("Live classes this month")
        // The screen text is the failure message, so a failure shows what the list still held.
        assertFalse(screen, screen.contains("New lessons"))
        // a live-class notice opens its live classes
        shell.tap("Live classes this month")
        assertTrue(host.waitFor({ host.current() is com.iflytek.clst.component_live.main.LiveMainListActivity }, 5000))
    }

    @Test
    fun deletedTeacherMessageIsGoneFromTheServer() {
        val token = newAccount("Adm")
        startSignedIn(token)
        openTeacherMessages()
        shell.click("menu_tv")
        shell.tap("Homework reminder")
        shell.click("bottom_delete")
        // the teacher tab's delete names its type (2), so the server drops the message
        assertTrue(shell.until { call("api.test/api/v1/message/page-list?tab_id=2", null, token).getJSONObject("data").getInt("total") == 0 })
    }

    @Test
    fun teacherMessageOpensItsPictureFullScreen() {
        startSignedIn(newAccount("Pic"))
        openTeacherMessages()
        shell.tap("Homework reminder")
        assertTrue(host.waitFor({ host.current() is TeacherMsgDetailActivity }, 5000))
        waitForText("Please finish unit 2 before Friday.", "Teacher Li")
        // The picture loads after the text, so it is awaited separately.
        assertTrue(host.waitFor({ host.find("itemImg") != null }, 5000))
        // The window count is taken before the tap, so exactly one new window can be asserted.
        val windows = AppHost.windows().size
        // a tap on the picture opens the full-screen viewer over the message
        shell.click("itemImg")
        assertEquals(windows + 1, AppHost.windows().size)
        // The newest window has no itemImg, so it is the full-screen viewer and not the detail
        // screen again.
        assertTrue(AppHost.onMain<Boolean> { AppHost.windows().last().findViewById<android.view.View>(R.id.itemImg) == null })
    }

    @Test
    fun forcedOfflineShowsItsMessageThenSignsOut() {
        val token = newAccount("Off")
        startSignedIn(token)
        // the user signs in on another client and changes the password there: the app's session ends
        val email = call("api.test/api/v1/student/info?app_name=x&client_type=2", null, token).getJSONObject("data").getJSONObject("user").getString("email")
        // This login sends no token, so the server issues a second, independent session for the
        // same account.
        val other = call("api.test/api/v1/student/login", "username=$email&password=pass1234").getJSONObject("data").getString("token")
        call("api.test/api/v1/student/change-password", "oldpassword=pass1234&newpassword=pass5678", other)
        // The Homework tab makes a server request with the now-stale token, and that answer brings
        // up the forced-offline screen.
        shell.tap("Homework")
        assertTrue(host.waitFor({ host.current() is ForceOfflineDialogActivity }, 5000))
        waitForText("Your login is no longer valid. Please log in again.")
        // The user is still signed in while the notice is shown; signing out waits for the OK.
        assertTrue(UserUtil.isLogin())
        shell.tap(app.getString(R.string.common_ok))
        assertTrue(host.waitFor({ !UserUtil.isLogin() && host.current() is com.iflytek.clst.user.login.UserLoginActivity }, 5000))
    }

    @Test
    fun ratingPromptAnswerReachesTheServer() {
        val token = newAccount("Rate")
        val main = startSignedIn(token)
        // The prompt is shown directly on the main thread instead of waiting for the app to decide
        // to show it.
        AppHost.onMain { RatingPromptDialog.show(main) }
        host.settle(500)
        shell.click("later")
        // Polls the server's record of rating answers until this account has one.
        host.waitFor({ call("_stub/ratings", null, token).getJSONArray("data").length() > 0 }, 5000)
        // Tapping "later" must be recorded as a single answer, 1.
        assertEquals("[1]", call("_stub/ratings", null, token).getJSONArray("data").toString())
    }
}
