package com.iflytek.clst.component_ko

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_homework.normal.home.detail.HwPreviewDetailActivity
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.classroom.homework.KoCCAllHomeworkActivity
import com.iflytek.clst.component_ko.main.mine.settings.KoMineSettingsActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.usersetting.edit.NickNameChangeActivity
import com.iflytek.clst.component_main.usersetting.edit.PasswordResetV2Activity
import com.iflytek.clst.component_main.usersetting.v2.language.LanguageSettingActivity
import com.iflytek.clst.user.AccountKit
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.clst.user.logoff.LogoffRemindActivity
import com.iflytek.library_business.BaseWebViewActivity
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/**
 * The Ko shell's cloud classroom (live classes, homework) and Mine tab with its
 * settings, from the app's start (default flavor "ko") signed in as the demo account.
 */
@RunWith(AppTestRunner::class)
class KoClassroomMineTest {
    private val d = ShellDriver()
    private val host = d.host
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in as the demo account (level 2) and starts the app up to the Ko home; the token. */
    private fun startKo(): String {
        val token = d.signIn()
        host.start()
        d.click("privacy_agree_tv")
        if (host.waitFor({ host.pendingPermissions() != null }, 10_000)) host.answerPermissions(true)
        assertTrue(d.until { host.current() is KoMainActivity && host.find("topTab") != null })
        return token
    }

    private fun on(type: Class<out Activity>) =
        assertTrue("not on ${type.simpleName}: ${host.current()}\n${host.screen()}", d.until { type.isInstance(host.current()) })

    /** Scrolls the list [list] until a row shows [text] (a list lays out only the rows in view). */
    private fun scrollTo(list: String, text: String) = assertTrue("no \"$text\" in #$list:\n" + host.screen(), d.until {
        host.screen().contains("\"$text\"") || false.also { AppHost.onMain { (host.find(list) as RecyclerView).scrollBy(0, 150) } }
    })

    private fun clock() = AppHost.onMain<Long> { SystemClock.elapsedRealtime() }
    private var lastRowClick = 0L

    /** Clicks the view [id] in the row of list [list] that shows [text]. */
    private fun clickInRow(list: String, text: String, id: Int) {
        scrollTo(list, text)
        // the rows take no second tap within half a second of the app's clock
        assertTrue(d.until { clock() - lastRowClick > 600 })
        AppHost.onMain {
            fun inside(v: View): View? = when {
                !v.isShown -> null
                v is TextView && v.text.toString() == text -> v
                v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { inside(v.getChildAt(it)) }
                else -> null
            }
            var v: View = inside(host.current()!!.window.decorView)!!
            while (v.findViewById<View>(id) == null) v = v.parent as View
            v.findViewById<View>(id).performClick()
        }
        lastRowClick = clock()
        host.settle(300)
    }

    /** The texts drawn on the view [id] (a badge is drawn over it, not laid out as a text view). */
    private fun drawnOn(id: String): List<String> {
        val v = host.find(id) ?: return emptyList()
        return AppHost.onMain<List<String>> {
            val seen = mutableListOf<String>()
            val canvas = object : Canvas(Bitmap.createBitmap(maxOf(1, v.width), maxOf(1, v.height), Bitmap.Config.ARGB_8888)) {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    seen += text
                }
            }
            v.draw(canvas)
            seen
        }
    }

    private fun string(id: Int) = app.getString(id)

    /** The classroom tab lists every live class; a live one is checked in and joined. */
    @Test
    fun liveClassesAreListedCheckedInAndJoined() {
        val token = startKo()
        d.tap(string(R.string.ko_main_tab_cloud_classroom))
        d.waitForText("Tones in speech", "Characters workshop", "Teacher：Teacher Li")
        scrollTo("liveClassRv", "Speaking club") // the last: not begun yet, so no check-in
        AppHost.onMain { (host.find("liveClassRv") as RecyclerView).scrollToPosition(0) }
        // the class under way is checked in, and the server keeps it
        val toasts = ShadowToast.shownToastCount()
        clickInRow("liveClassRv", "Tones in speech", R.id.checkInTv)
        assertEquals(string(R.string.ko_live_check_in_success), d.toastAfter(toasts))
        assertTrue(d.call("_stub/live/checked-in?class_id=2", null, token).getBoolean("data"))
        assertFalse(d.call("_stub/live/checked-in?class_id=4", null, token).getBoolean("data"))
        // joining a web class: a tip first, then the class's room
        clickInRow("liveClassRv", "Tones in speech", R.id.goToClassTv)
        d.tap(string(R.string.ko_live_tips_ok))
        on(BaseWebViewActivity::class.java)
        assertTrue(host.current()!!.intent.getStringExtra("url")!!.endsWith("room.html?class_id=2"))
        host.back()
        on(KoMainActivity::class.java)
        // a class of another kind shows how to join it; a class that is over can't be joined
        clickInRow("liveClassRv", "Characters workshop", R.id.goToClassTv)
        d.waitForText("Meeting room 1234 5678, pass 0000")
        d.tap(string(com.iflytek.library_business.R.string.base_confirm))
        val before = ShadowToast.shownToastCount()
        clickInRow("liveClassRv", "Pinyin basics", R.id.goToClassTv)
        assertEquals(string(R.string.ko_live_class_over), d.toastAfter(before))
    }

    /** The homework tab lists what is still to do; "view all" lists every homework, which opens. */
    @Test
    fun homeworkToDoIsListedAndViewAllOpensOne() {
        startKo()
        d.tap(string(R.string.ko_main_tab_cloud_classroom))
        d.tap(string(R.string.ko_cloud_classroom_tab_homework))
        d.waitForText("Unit 2 homework", "Unit 3 homework", "Teacher：Teacher Wang")
        assertFalse(host.screen().contains("Unit 1 homework")) // closed on 2026-02-01
        d.click("viewAllTv")
        on(KoCCAllHomeworkActivity::class.java)
        d.waitForText("Unit 3 homework", "Unit 2 homework")
        scrollTo("homeworkRv", "Closes：2026-02-01 23:59:59") // the oldest, Unit 1, closed: last
        d.tap("Unit 2 homework")
        on(HwPreviewDetailActivity::class.java)
        assertEquals(1, host.current()!!.intent.getIntExtra("homework_id", 0))
    }

    /** Mine shows the user, the level, the study totals and unread count the server has; its functions open. */
    @Test
    fun mineShowsTheStudyTotalsAndUnreadCountAndOpensItsFunctions() {
        val token = d.signIn()
        // one sentence practised today (in the translator) before this start
        d.call("api.test/api/v1/translation/post-translation-evaluation-record",
            "guid=g1&resource_id=1&question_id=1&total_score=80&record_duration=3&original_text=你好", token)
        startKo()
        d.tap(string(R.string.ko_main_tab_cloud_mine))
        d.waitForText("Demo", "HSK2", string(R.string.ko_mine_study_exercise), string(R.string.ko_mine_function_settings))
        assertTrue(d.until { host.text("studyDataTv1") == "1" && host.text("studyDataTv2") == "1" })
        val unread = d.call("api.test/api/v1/homework-for-student/new-notice-total", null, token).getJSONObject("data").getInt("new_msg_num")
        assertTrue(unread > 0)
        assertTrue(d.until { drawnOn("messageRoot") == listOf(unread.toString()) })
        d.tap(string(R.string.ko_mine_function_message))
        on(MsgActivity::class.java)
        host.back()
        on(KoMainActivity::class.java)
        d.tap(string(R.string.ko_mine_function_homework))
        on(KoCCAllHomeworkActivity::class.java)
        d.waitForText("Unit 3 homework")
    }

    private fun openSettings() {
        d.tap(string(R.string.ko_main_tab_cloud_mine))
        d.click("settingIv")
        on(KoMineSettingsActivity::class.java)
        d.waitForText("Demo", string(R.string.ko_settings_item_version))
    }

    /** The avatar and nickname reach the server and show; the cache is cleared; logging out leads to the login. */
    @Test
    fun settingsChangeAvatarAndNicknameClearTheCacheAndLogOut() {
        val token = startKo()
        openSettings()
        // avatar: the album app hands back a picture, which is uploaded
        d.tap(string(R.string.ko_settings_item_avatar))
        val png = File(app.cacheDir, "picked.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val toasts = ShadowToast.shownToastCount()
        AppHost.onMain { shadowOf(host.current()).callOnActivityResult(0x5101, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) }
        assertEquals(string(R.string.ko_settings_update_avatar_success), d.toastAfter(toasts))
        val avatar = d.call("api.test/api/v1/student/info?app_name=x&client_type=2", null, token).getJSONObject("data").getJSONObject("user").getString("avatar")
        assertEquals(png.readBytes().toList(), URL(avatar).openStream().readBytes().toList())
        // nickname
        d.tap("Demo")
        on(NickNameChangeActivity::class.java)
        assertTrue(host.type("edit_nick_name_et", "Xiao Ming"))
        d.click("edit_name_btn")
        on(KoMineSettingsActivity::class.java)
        d.waitForText("Xiao Ming")
        assertEquals("Xiao Ming", d.call("api.test/api/common/customer/checkToken", "", token).getJSONObject("data").getString("nickname"))
        // clear the cache, once confirmed
        d.tap(string(R.string.ko_settings_item_cache))
        d.waitForText(string(R.string.ko_settings_clear_cache_prompt))
        d.tap(string(R.string.common_ok))
        assertTrue(d.until { !png.exists() })
        // log out, once confirmed: the login screen, signed out
        d.click("logoutTv")
        d.tap(string(R.string.common_ok))
        on(KoUserLoginActivity::class.java)
        assertFalse(AppHost.onMain<Boolean> { UserUtil.isLogin() })
        assertEquals("", AppHost.onMain<String?> { SharedPreferenceStorage.sessionToken })
    }

    /** The other rows open their screens; a new password is kept by the server and the user signed out. */
    @Test
    fun settingsOpenLanguageDeletionAndPoliciesAndResetThePassword() {
        startKo()
        openSettings()
        d.tap(string(R.string.ko_settings_item_language))
        on(LanguageSettingActivity::class.java)
        host.back()
        on(KoMineSettingsActivity::class.java)
        d.tap(string(com.iflytek.library_business.R.string.bus_deactivate_account))
        on(LogoffRemindActivity::class.java)
        host.back()
        on(KoMineSettingsActivity::class.java)
        d.tap(string(com.iflytek.library_business.R.string.bus_privacy_policy))
        on(PolicyActivity::class.java)
        host.back()
        on(KoMineSettingsActivity::class.java)
        d.tap(string(R.string.ko_settings_item_reset_pwd))
        on(PasswordResetV2Activity::class.java)
        AccountKit(host).fill("oldPwdEt" to "demo1234", "pwdEt" to "newpass88", "pwdAgainEt" to "newpass88")
        d.click("finish_btn")
        // signed out: the Ko shell opens the login
        on(KoUserLoginActivity::class.java)
        assertFalse(AppHost.onMain<Boolean> { UserUtil.isLogin() })
        assertTrue(AccountKit(host).canLogIn("demo", "newpass88"))
        assertFalse(AccountKit(host).canLogIn("demo", "demo1234"))
    }
}
