package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.wordstudy.list.SuWordStudyBooksListActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * SU10 vocabulary plans: a plan added on the plan page is kept by the server, lists today's words
 * in its practice, and is gone after it is deleted from its edit page.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuWordPlanTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!
    private var token = ""

    private fun call(path: String, form: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        if (token.isNotEmpty()) c.setRequestProperty("token", token)
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun signIn() {
        token = call("api.test/api/v1/student/login", "username=demo&password=demo1234").getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    private fun plans() = call("api.test/api/v1/study-word/plan-rows").getJSONObject("data").getJSONArray("items")

    private fun waitForText(text: String): Boolean = host.waitFor({ host.screen().contains(text) }, 10_000)

    @Test
    fun addedPlanListsItsWordsAndDeletedPlanIsGone() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, SuWordStudyBooksListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        host.settle(1500)
        assertTrue(host.screen(), host.click("swAddPlanStub"))
        assertTrue(host.screen(), waitForText("Level 1"))
        assertTrue(host.tap("Level 1"))
        assertTrue(host.click("sureBtn"))
        assertTrue(host.screen(), host.waitFor({ plans().length() == 1 }, 10_000))
        assertEquals("HSKLevel 1", plans().getJSONObject(0).getString("name"))

        // the plan in the list -> its preview -> today's practice, on the plan's first word
        assertTrue(host.screen(), waitForText("HSKLevel 1"))
        assertTrue(host.tap("HSKLevel 1"))
        assertTrue(host.screen(), host.waitFor({ host.find("goPracticeBtn") != null }, 10_000))
        assertTrue(host.click("goPracticeBtn"))
        assertTrue(host.screen(), waitForText("hello"))

        // the practice closed (its back key asks first), then the preview's edit page deletes the plan
        AppHost.onMain { host.current()?.finish() }
        host.settle(1000)
        assertTrue(host.click("menuTv"))
        assertTrue(host.screen(), host.waitFor({ host.find("deleteBtn") != null }, 10_000))
        assertTrue(host.click("deleteBtn"))
        host.settle(1500)
        assertEquals(0, plans().length())
        assertTrue(host.screen(), host.waitFor({ !host.screen().contains("HSKLevel 1") }, 10_000))
    }
}
