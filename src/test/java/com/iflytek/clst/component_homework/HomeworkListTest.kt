/*
 * Checks the demo student's homework lists and the message-driven detail request by calling the
 * app's HwHomeRepository and HwHomeViewModel directly against the stub server named by the
 * clst.host property. Each test first signs in over HTTP and passes the token to UserUtil before
 * any repository or view-model call. The first test compares list order and expiry flags; the
 * second drives the view model and then reads back from a stub endpoint the message id the server
 * received.
 */
package com.iflytek.clst.component_homework

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_homework.normal.home.HwHomeRepository
import com.iflytek.clst.component_homework.normal.home.HwHomeViewModel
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

/**
 * The demo student's homework lists as the app's repository reads them from the server: the
 * unfinished list holds only open, unfinished homework; the full list also holds the expired one.
 */
@RunWith(AppTestRunner::class)
class HomeworkListTest {
    /**
     * Paths are appended to this base with no separator added, and the test fails at construction
     * if the property is absent.
     */
    private val base = System.getProperty("clst.host")!!

    private fun signIn(): String {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        // A reply without a data.token field throws here, failing the test before any repository
        // call.
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        // UserUtil.login is run on the main thread and the raw token is also returned for direct
        // stub calls.
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    @Test
    fun listsShowOpenAndAllHomework() {
        signIn()
        val repo = HwHomeRepository.getInstance()
        val unfinished = runBlocking { repo.fetchUnfinishedHwList(1, 100) }
        val all = runBlocking { repo.fetchAllHwList(1, 100) }
        assertTrue("$unfinished", unfinished is KResult.Success)
        assertEquals(listOf("Unit 3 homework", "Unit 2 homework"), (unfinished as KResult.Success).data.tasks.map { it.homework_title })
        val tasks = (all as KResult.Success).data.tasks
        assertEquals(listOf("Unit 3 homework", "Unit 2 homework", "Unit 1 homework"), tasks.map { it.homework_title })
        // Expiry comes back as 0/1 ints, so only the third entry, Unit 1, is expired.
        assertEquals(listOf(0, 0, 1), tasks.map { it.is_expired })
    }

    // a homework opened from a message asks its details with that message's id
    @Test
    fun detailsAreAskedWithTheMessageId() {
        val token = signIn()
        val vm = AppHost.onMain<HwHomeViewModel> { HwHomeViewModel(HwHomeRepository.getInstance()) }
        // An observer is attached before setParams; without an active observer a transformed
        // LiveData is not computed and the wait below would time out.
        AppHost.onMain { vm.detailList.observeForever {} }
        AppHost.onMain { vm.setParams(1, 104) }
        assertTrue(AppHost().waitFor({ vm.detailList.value != null }, 10000))
        // The stub reports the message id its detail endpoint last received, here the 104 passed
        // to setParams.
        val c = URL(base + "_stub/homework/msg-id").openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        assertEquals("104", JSONObject(c.inputStream.bufferedReader().readText()).getString("data"))
    }
}
