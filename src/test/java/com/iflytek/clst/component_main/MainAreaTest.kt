package com.iflytek.clst.component_main

import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_live.main.LiveMainListActivity
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.msg.detail.TeacherMsgDetailActivity
import com.iflytek.clst.component_main.usersetting.card.UserCardInfoActivity
import com.iflytek.clst.component_main.usersetting.edit.NickNameChangeActivity
import com.iflytek.clst.component_main.usersetting.edit.PasswordResetV2Activity
import com.iflytek.clst.component_main.workers.DeviceInfoWorker
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * The main area's screens against the stub server, signed in as the demo account: the device
 * report queued through WorkManager, the message centre, a teacher message, the nickname change,
 * the card and class page and the live class list.
 */
@RunWith(AppTestRunner::class)
class MainAreaTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun call(path: String, form: String? = null, token: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("token", it) }
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun signIn(): String {
        val token = call("api.test/api/v1/student/login", "username=demo&password=demo1234")
            .getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    private fun open(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain { app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        host.settle(1500)
    }

    /** Waits up to 10 s (the server answers on other threads) for every text to be on the screen. */
    private fun screenShows(vararg texts: String) {
        var screen = host.screen()
        val end = System.currentTimeMillis() + 10_000
        while (texts.any { !screen.contains(it) } && System.currentTimeMillis() < end) {
            host.settle(250)
            screen = host.screen()
        }
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    /** Waits up to 10 s for [condition]. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) host.settle(250)
        return condition()
    }

    @Test
    fun mainAreaScreensWorkAgainstTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val token = signIn()

        // the main screen's device report, queued the way MainActivity queues it
        val request = OneTimeWorkRequest.Builder(DeviceInfoWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        var state: WorkInfo.State? = null
        for (i in 0 until 100) {
            state = WorkManager.getInstance(app).getWorkInfoById(request.id).get().state
            if (state.isFinished) break
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val devices = call("_stub/devices").getJSONArray("data")
        assertEquals(1, devices.length())
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName,
            devices.getJSONObject(0).getString("app_version"))

        // message centre: tabs and the notices
        open(Intent(app, MsgActivity::class.java))
        screenShows("Notices", "Teacher messages", "Welcome", "Live classes this month")

        // a teacher's message
        open(Intent(app, TeacherMsgDetailActivity::class.java).putExtra(TeacherMsgDetailActivity.MSG_ID, "201"))
        screenShows("Homework reminder", "Beginner Chinese A", "Teacher Li", "Please finish unit 2 before Friday.")

        // nickname change reaches the server
        open(Intent(app, NickNameChangeActivity::class.java))
        assertTrue(host.type("edit_nick_name_et", "Xiao Ming"))
        assertTrue(host.click("edit_name_btn"))
        assertTrue(waitFor {
            call("api.test/api/common/customer/checkToken", "", token).getJSONObject("data").getString("nickname") == "Xiao Ming"
        })
        // the demo account keeps its name for other tests once this one has read it
        val renamed = "Xiao Ming"

        // cards and classes: with no card bound the account shows with its classes, then with the card bound
        open(Intent(app, UserCardInfoActivity::class.java))
        screenShows(renamed, "Beginner Chinese A", "Expires:")
        assertTrue(host.screen(), !host.screen().contains("2028-06-30"))
        call("api.test/api/v1/student/edu-card-bind", "code=CARD0002&pass=222222", token)
        open(Intent(app, UserCardInfoActivity::class.java))
        screenShows(renamed, "2028-06-30", "Beginner Chinese A", "Speaking Club")
        call("api.test/api/common/customer/updateCustomer", "nickname=Demo", token)

        // live classes of message 103
        open(Intent(app, LiveMainListActivity::class.java)
            .putExtra(LiveMainListActivity.MSG_ID, 103).putExtra(LiveMainListActivity.CLASS_ID, 0))
        screenShows("Tones in speech", "Teacher Li", "Live")
        assertTrue(host.screen(), !host.screen().contains("#time \"-\""))
        // the first class (the earliest) is live: checking in is recorded and confirmed
        assertTrue(host.click("checkInBtn"))
        val checkedIn = app.getString(com.iflytek.clst.component_live.R.string.live_tip_check_in_success)
        waitFor { ShadowToast.getTextOfLatestToast() == checkedIn }
        assertEquals("on top: ${host.current()}", checkedIn, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun passwordChangeNeedsTheOldPasswordAndSignsOut() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        open(Intent(app, PasswordResetV2Activity::class.java))
        assertTrue(host.type("oldPwdEt", "wrong999"))
        assertTrue(host.type("pwdEt", "newpass88"))
        assertTrue(host.type("pwdAgainEt", "newpass88"))
        val toasts = ShadowToast.shownToastCount()
        assertTrue(host.click("finish_btn"))
        assertTrue(waitFor { ShadowToast.shownToastCount() > toasts })
        assertTrue(AppHost.onMain<Boolean> { UserUtil.isLogin() })
        host.settle(1500) // the button takes no second tap at once

        assertTrue(host.type("oldPwdEt", "demo1234"))
        assertTrue(host.click("finish_btn"))
        waitFor { !AppHost.onMain<Boolean> { UserUtil.isLogin() } }
        assertEquals(app.getString(com.iflytek.library_business.R.string.bus_reset_pwd_login_again),
            ShadowToast.getTextOfLatestToast())
        assertTrue(!AppHost.onMain<Boolean> { UserUtil.isLogin() })

        // the new password signs in; the demo account gets its password back for other tests
        val token = call("api.test/api/v1/student/login", "username=demo&password=newpass88")
            .getJSONObject("data").getString("token")
        assertEquals(200, call("api.test/api/v1/student/change-password",
            "oldpassword=newpass88&newpassword=demo1234", token).getInt("code"))
    }
}
