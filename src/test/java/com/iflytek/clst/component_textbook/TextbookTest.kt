package com.iflytek.clst.component_textbook

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.common.TbCommonRepository
import com.iflytek.clst.component_textbook.normal.subject.sentence.TBPinyinSentenceActivity
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.download.unZip
import java.io.File
import com.iflytek.clst.component_textbook.normal.home.selectbook.SelectTextbookActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    private fun <T> KResult<T>.data(): T = (this as KResult.Success).data

    /**
     * T1/T3 data: the current book's units by their show mode (a list; a matrix whose units have
     * secondary catalogs; "jal" without units), a VIP unit locked for a member who is not VIP, a
     * unit's resources by category, completed and scored once a run of them is finished.
     */
    @Test
    fun currentTextbookUnitsAndResources() = runBlocking {
        val token = signIn()
        val repo = TbCommonRepository.getInstance()
        assertEquals("", repo.selectBook(101).data())
        assertEquals("Everyday Chinese 1", repo.fetchCurrentTextbookInfo().data().book_name)
        val units = repo.fetchCurrentTextbookList(101).data()
        assertEquals(listOf("Unit 1 Hello", "Unit 2 Numbers", "Unit 3 My family"), units.section_rows.map { it.section_name })
        assertEquals(listOf(false, false, true), units.section_rows.map { it.resourceStatusTypes.isLocked })
        val matrix = repo.fetchCurrentTextbookList(102).data()
        assertEquals(2, matrix.multi_level_chapter)
        assertEquals(listOf("Lesson 1 Classroom", "Lesson 2 Friends"),
            repo.fetchSecondaryList(1021).data().section_rows.map { it.section_name })
        assertEquals(-1, repo.fetchCurrentTextbookList(201).data().multi_level_chapter)

        val before = repo.fetchTextbookContentList(1011).data()
        assertEquals(listOf("Words", "Practice"), before.map { it.category_name })
        val choice = before[0].items.first { it.resource_type == 17 }
        assertEquals(0, choice.is_completed)
        // the unit whose resources were listed is the one to continue with
        assertEquals(1011, repo.fetchCurrentTextbookInfo().data().section_id)

        val guid = call("api.test/api/v1/textbook/get-exercise-logs?resource_id=${choice.resource_id}", token = token)
            .getJSONObject("data").getString("guid")
        for ((index, score) in listOf(1 to 100, 2 to 0)) {
            call("api.test/api/v1/textbook/upload-exercise-log",
                "resource_id=${choice.resource_id}&exercise_id=$index&guid=$guid&score=$score", token)
        }
        val after = repo.fetchTextbookContentList(1011).data()[0].items.first { it.resource_id == choice.resource_id }
        assertEquals(1, after.is_completed)
        assertEquals(100, after.complete_rate)
        assertEquals(50, after.percent_score)
        assertFalse(after.zip_file_url.isEmpty())
    }

    /**
     * T5 sentence reading (type 4): the resource's package, kept where the content list keeps it,
     * opens on the run the server holds: its first sentence with its translation.
     */
    @Test
    fun sentenceReadingOpensOnTheServersRun() {
        signIn()
        val item = runBlocking { TbCommonRepository.getInstance().fetchTextbookContentList(1011).data() }
            .flatMap { it.items }.first { it.resource_type == 4 }
        val zip = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_ZIP_PATH(mappingDir(4), item.resource_code))
        zip.parentFile!!.mkdirs()
        URL(item.zip_file_url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
        assertTrue(unZip(zip, TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(mappingDir(4)), null))
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, TBPinyinSentenceActivity::class.java)
                .putExtra("params", TBCommonJumpParams(item.resource_id, item.resource_code))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), waitFor { host.screen().contains("Hello, teacher.") })
    }
}
