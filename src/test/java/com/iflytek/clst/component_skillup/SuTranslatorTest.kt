package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.translate.TranslatorActivity
import com.iflytek.clst.component_skillup.skillup.translate.practices.TranslatorSpeakingPracticedActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** SU9 translator: typed English is translated into Chinese, and the Chinese opens a reading practice. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuTranslatorTest {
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
    fun typedTextIsTranslatedAndPractised() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, TranslatorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        host.settle(1000)
        assertTrue(host.screen(), host.type("inputEt", "I love China. I like Chinese"))
        assertTrue(host.screen(), host.waitFor({ host.text("translatedTv") == "我爱中国。我喜欢中文" }, 10_000))
        assertTrue(host.click("studyBtn"))
        assertTrue(host.screen(), host.waitFor({ host.current() is TranslatorSpeakingPracticedActivity }, 10_000))
    }
}
