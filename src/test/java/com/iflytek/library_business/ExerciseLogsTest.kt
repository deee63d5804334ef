/*
 * Signs in the demo student over HTTP, then drives CommonBusRepository against the server named by
 * the clst.host system property: it fetches the practice log of resource 9001, uploads answers
 * under that log's guid and reads back the result. Each test calls signIn before any repository
 * call. Both tests work on the same resource, so each starts by fetching whatever run the server
 * hands out next.
 */
package com.iflytek.library_business

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL

/** Practice logs through the app's repository against the server: a run is stored, finished and scored. */
@RunWith(AppTestRunner::class)
class ExerciseLogsTest {
    /**
     * A missing property makes !! throw a NullPointerException while the class is built, so every
     * test fails before it runs.
     */
    private val base = System.getProperty("clst.host")!!

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        // A reply without data.token makes getJSONObject or getString throw JSONException, failing
        // the test before any repository call.
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    /**
     * Unwraps a step that must succeed: anything but Success fails the assertion with the result's
     * own text, so the cast after it only runs on a Success.
     */
    private fun <T> KResult<T>.value(): T {
        assertTrue("request failed: $this", this is KResult.Success)
        return (this as KResult.Success).data
    }

    @Test
    fun aRunIsStoredFinishedAndScored() = runBlocking {
        signIn()
        val repo = CommonBusRepository.instance
        // A new run of 9001 is expected to hold two items and to start at current_index 1; its
        // guid ties the uploads below to this run.
        val run = repo.getExerciseLogs("textbook", 9001, null).value()
        assertEquals(2, run.items.size)
        assertEquals(1, run.current_index)
        // A null guid fails here with a NullPointerException.
        val guid = run.guid!!

        repo.uploadExerciseLog("textbook", 9001, 1, guid, 100, userAnswer = "1").value()
        val half = repo.getExerciseLogs("textbook", 9001, null).value()
        assertEquals(guid, half.guid)
        // After item 1 is answered with 100, the same guid comes back, current_index moves on to 2
        // and the first item counts as practiced once.
        assertEquals(2, half.current_index)
        assertEquals(1, half.items[0].practiced)

        repo.uploadExerciseLog("textbook", 9001, 2, guid, 0, isSkip = 1).value()
        val result = repo.getPreviewExerciseResult("textbook", guid, 9001, null).value()
        assertEquals(1, result.is_completed)
        // one right (100), one skipped (0)
        assertEquals(50, result.total_score)

        // the finished run is kept; the next practice starts a new one
        val next = repo.getExerciseLogs("textbook", 9001, null).value()
        assertTrue(next.guid != guid)
        assertEquals(0, next.items[0].practiced)
    }

    @Test
    fun anAnswerToAnItemTheResourceLacksIsRefused() = runBlocking {
        signIn()
        val repo = CommonBusRepository.instance
        val guid = repo.getExerciseLogs("textbook", 9001, null).value().guid
        // Item 77 is neither of the run's two items, so any result but Success passes.
        val answer = repo.uploadExerciseLog("textbook", 9001, 77, guid, 100)
        assertTrue(answer !is KResult.Success)
    }
}
