package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.literacy.list.LiteracyResListActivity
import com.iflytek.clst.component_skillup.skillup.literacy.practice.SuLiteracyPracticeActivity
import com.iflytek.clst.component_skillup.skillup.literacy.preview.LiteracyPreviewActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.net.HttpURLConnection
import java.net.URL

/**
 * SU4 characters: the server's character classes are listed; a group downloads its exercise and
 * challenge packages, previews, and its exercise reads the group's characters.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuLiteracyTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    @Test
    fun groupDownloadsPreviewsAndPractises() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // the phone's free storage (the download checks it)
        for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        AppHost.onMain {
            app.startActivity(Intent(app, LiteracyResListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), host.waitFor({ host.screen().contains("lǎo shī") }, 10_000))
        assertTrue(host.screen().contains("Class 1"))
        assertTrue(host.tap("lǎo shī"))
        assertTrue(host.screen(), host.waitFor({ host.current() is LiteracyPreviewActivity }, 15_000))
        assertTrue(host.screen(), host.waitFor({ host.find("goExercise") != null }, 10_000))
        assertTrue(host.click("goExercise"))
        assertTrue(host.screen(), host.waitFor({ host.current() is SuLiteracyPracticeActivity && host.screen().contains("teacher") }, 10_000))
    }
}
