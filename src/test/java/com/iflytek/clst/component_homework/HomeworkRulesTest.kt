package com.iflytek.clst.component_homework

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_homework.normal.home.HwHomeRepository
import com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc.RscViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogInfo
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Rules as the app's repositories meet them on the server: a homework's topics with their
 * state and expiry, a topic's download, handing in a topic (done, commits used up, review shown),
 * and an expired topic refused.
 */
@RunWith(AppTestRunner::class)
class HomeworkRulesTest {
    private val repo = HwHomeRepository.getInstance()
    private val bus = CommonBusRepository.getInstance()

    @Before
    fun signIn() {
        val c = URL(System.getProperty("clst.host")!! + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    @Test
    fun detailShowsTopicsWithStateAndExpiry() = runBlocking {
        val open = (repo.fetchHomeworkDetailList(1, 0) as KResult.Success).data
        assertEquals("Unit 2 homework", open.info.homework_title)
        assertEquals(listOf("Initials", "Choice", "Read sentences", "HSK1"), open.topics.map { it.third_name })
        // topic 13 is handed in by the other test
        assertTrue(open.topics.filter { it.topic_id != 13 }.all { it.is_expired == 0 && it.is_completed == 0 })
        val old = (repo.fetchHomeworkDetailList(2, 0) as KResult.Success).data
        assertEquals(listOf(1 to 1, 1 to 0), old.topics.map { it.is_expired to it.is_completed })
        val res = (repo.fetchDownloadInfo(12) as KResult.Success).data.resource
        assertEquals("homework-ex_choice_01" to 17, res.resource_code to res.resource_type)
        // the topic's package holds the resource's folder, as homework unpacks and reads it
        val zip = java.util.zip.ZipInputStream(URL(res.resource_zip_file_url).openStream())
        val names = generateSequence { zip.nextEntry?.name }.toList()
        assertTrue("$names", "homework-ex_choice_01/homework-ex_choice_01.json" in names)
    }

    @Test
    fun handingInATopicUsesItsCommitsAndShowsTheReview() = runBlocking {
        assertEquals(false, (repo.checkTchReview(1) as KResult.Success).data)
        for (item in 1..2) {
            val r = bus.uploadExerciseLog("homework", 9002, item, null, 80, topicId = 13, homeworkId = 1)
            assertTrue("$r", r is KResult.Success)
        }
        val topic = (repo.fetchHomeworkDetailList(1, 0) as KResult.Success).data.topics.first { it.topic_id == 13 }
        assertEquals(1 to 80, topic.is_completed to topic.score)
        assertEquals(true, (repo.checkTchReview(1) as KResult.Success).data)
        // its one commit is used: another run is refused, and so is any run of the expired homework
        assertTrue(bus.uploadExerciseLog("homework", 9002, 1, null, 90, topicId = 13, homeworkId = 1) is KResult.Error)
        assertTrue(bus.uploadExerciseLog("homework", 9005, 1, null, 90, topicId = 22, homeworkId = 2) is KResult.Error)
    }

    // an emptied or truncated read-sentences resource (a broken unpack) ends on the result's error page, not in a crash
    @Test
    fun anEmptyOrTruncatedReadSentencesResourceGivesAnError() {
        listOf("empty" to "", "truncated" to "{\"items\": [{\"index\": 1,").forEach { (name, text) ->
            val code = "homework-rsc_$name"
            val dir = File(HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", code)).apply { mkdirs() }
            File(dir, "$code.json").writeText(text)
            val rsc = AppHost.onMain<RscViewModel> { RscViewModel() }
            AppHost.onMain { rsc.transExercisesResponseToResult(BusPreviewExerciseLogResponse(info = LogInfo(resource_code = code))) }
            assertTrue(name, AppHost().waitFor({ rsc.exercisesResult.value?.error != null }, 5000))
            assertEquals(name, null, rsc.exercisesResult.value?.success)
        }
    }
}
