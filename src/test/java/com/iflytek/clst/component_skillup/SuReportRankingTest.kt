package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingActivity
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * SU6 ranking and SU7 study report: what a signed-in user practised (stored on the server as the
 * exercise pages store it) shows in the day's report, its details and the rankings.
 */
@RunWith(AppTestRunner::class)
class SuReportRankingTest {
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

    private fun open(cls: Class<*>) {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain { app.startActivity(Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        host.settle(1500)
    }

    private fun screenShows(vararg texts: String) {
        var screen = host.screen()
        val end = System.currentTimeMillis() + 10_000
        while (texts.any { !screen.contains(it) } && System.currentTimeMillis() < end) {
            host.settle(250)
            screen = host.screen()
        }
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    @Test
    fun practisedExercisesShowInTheReportAndTheRanking() {
        val token = signIn()
        // as the word exercise does: open the run, then store each spoken word
        val c = URL(base + "api.test/api/v1/skillup/get-exercise-logs?resource_id=9003").openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        val guid = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("guid")
        for ((id, score) in listOf(1 to 80, 2 to 90)) {
            val r = call("api.test/api/v1/skillup/upload-exercise-log",
                "resource_id=9003&exercise_id=$id&guid=$guid&score=$score&record_duration=3&content=word$id", token)
            assertTrue(r.toString(), r.getInt("code") == 200)
        }

        open(SuStudyReportActivity::class.java)
        screenShows("2questions")
        assertTrue(host.click("studyReportExeCl"))
        host.settle(1500)
        screenShows("Greetings: read the words", "85")
        assertTrue(host.tap("Greetings: read the words"))
        host.settle(1500)
        screenShows("word1", "80", "word2", "90")

        open(SuRankingActivity::class.java)
        screenShows("No. 1 of 1", "Average score: 85")
    }
}
