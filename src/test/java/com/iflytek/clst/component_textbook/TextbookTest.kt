package com.iflytek.clst.component_textbook

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.home.selectbook.SelectTextbookActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** The textbook jobs against the stub server, signed in as the demo account. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TextbookTest {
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

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) host.settle(250)
        return condition()
    }

    /** T2: the school's books by publisher; choosing another one makes it the user's current book. */
    @Test
    fun changeTextbook() {
        val token = signIn()
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, SelectTextbookActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), waitFor { host.screen().contains("Everyday Chinese 2") })
        assertTrue(host.screen().contains("New Standard Press"))
        assertTrue(host.tap("Everyday Chinese 2"))
        assertTrue(host.click("selectTbOk"))
        assertTrue(waitFor {
            call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getInt("book_id") == 102
        })
        assertEquals("Everyday Chinese 2",
            call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getString("book_name"))
    }
}
