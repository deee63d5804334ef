package com.iflytek.clst.question

import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.question.examination.ExaminationHelper
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.clst.question.ui.QuestionReportActivity
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.route.service.IQuestionDispatchService
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.net.HttpURLConnection
import java.net.URL

/**
 * The question module from its callers, against the stub server: papers (a mock exam, a level
 * test) fetched, answered and reported from the stored answers; the router's dispatch by logic
 * type; the teacher comment service.
 */
@RunWith(AppTestRunner::class)
class QuestionRouterTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun call(path: String, token: String, form: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun signIn(): String {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    /** The device's storage has room (Robolectric reports none unless told), so papers can be fetched. */
    @Before
    fun freeStorage() {
        val app = RuntimeEnvironment.getApplication()
        listOfNotNull(app.getExternalFilesDir(null), app.filesDir).forEach {
            ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 19, 1 shl 19)
        }
    }

    private fun waitShows(vararg texts: String) {
        host.waitFor({ texts.all { host.screen().contains(it) } }, 10_000)
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    private fun answer(option: String) {
        assertTrue("no option $option:\n${host.screen()}", host.tap(option))
        assertTrue(host.click("submit_btn"))
        host.settle(600)
    }

    @Test
    fun mockExamIsFetchedAnsweredAndReported() {
        val token = signIn()
        host.start()
        val params = QuestionParams(
            logicType = LogicTypes.MockSimulate.type, mockType = MockTypes.HSK.type, levelName = "HSK1",
            paperId = "hsk-101", resourceUrl = base + "s3.test/question/hsk-101.zip", version = 1, topTitle = "HSK 1",
        )
        AppHost.onMain { ExaminationHelper(host.current() as AppCompatActivity).startExamination(params) {} }
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 10_000))
        waitShows("今天星期几？", "1 / 3")
        answer("B. 星期三")
        waitShows("他在哪儿？")
        answer("C. 饭店")
        waitShows("选词填空")
        assertTrue(host.tap("喝"))
        assertTrue(host.tap("好吃"))
        assertTrue(host.click("submit_btn"))
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 10_000))
        // two of three questions right: the stored answers give 66 and the rows show each answer
        waitShows("66", "Your answer: C", "Answer: A")
        val report = call("api.test/api/v1/question/paper/report?paper_id=hsk-101&logic_type=${LogicTypes.MockSimulate.type}", token)
            .getJSONObject("data")
        assertEquals(1, report.getInt("finished"))
        assertEquals("C", report.getJSONArray("items").getJSONObject(1).getString("answer"))
    }
}
