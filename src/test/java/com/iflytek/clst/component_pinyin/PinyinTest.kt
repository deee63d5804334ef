/*
 * Drives the pinyin screens end to end through SignedInStart's host. openHome signs in and opens
 * the home through the jump service, and openA goes on to the detail page of "a" once its packages
 * have downloaded. speak stores the stub server's evaluation address and feeds the shadowed
 * microphone a steady tone. The tests then check the downloaded files, practice and challenge
 * scores read back through logs or the preview result, the text a practice card passes to its
 * stroke WebView, and the colour of the list tag. quiet removes the microphone source after each
 * test.
 */
package com.iflytek.clst.component_pinyin

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_culture.SignedInStart
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_pinyin.challenge.PinyinChallengeActivity
import com.iflytek.clst.component_pinyin.challenge.PinyinChallengeResultActivity
import com.iflytek.clst.component_pinyin.detail.PinyinDetailActivity
import com.iflytek.clst.component_pinyin.main.PinyinMainListTabActivity
import com.iflytek.clst.component_pinyin.practice.PinyinPracticeActivity
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.services.IPinyinPageJumpService
import com.iflytek.library_business.services.IPinyinPageJumpService.DataItem
import com.iflytek.library_business.storage.SharedPreferenceStorage
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import kotlin.math.sin

/** Pinyin reached through its jump service (as the skill-up and Ko homes call it), on the stub server's pinyin. */
@RunWith(AppTestRunner::class)
class PinyinTest {
    /**
     * One signed-in app and its host are shared by the helpers and tests in each test run.
     */
    private val app = SignedInStart()
    private val host = app.host

    /** Signed in, the pinyin home opened with the types the home screen authorises. */
    private fun openHome() {
        app.start()
        // Looks up the jump service by its route and opens the home with types 1 "Initials" and 2
        // "Finals".
        app.service<IPinyinPageJumpService>("/PINYIN_s/pinyin_jump") {
            it.jumpPinyinHome(arrayListOf(DataItem(1, "Initials"), DataItem(2, "Finals")))
        }
        assertTrue(app.waitFor { host.current() is PinyinMainListTabActivity })
    }

    /** The detail page of pinyin "a" (its packages downloaded on the tap). */
    private fun openA() {
        openHome()
        assertTrue(host.tap("Finals"))
        app.shows("Single finals", "Compound finals")
        host.settle(1500) // the list loads once more as the screen resumes: its rows are bound anew
        assertTrue(host.tap("a"))
        // The latest toast text is the failure message, so a failed download shows its reason; the
        // wait lasts up to 30 s.
        assertTrue(ShadowToast.getTextOfLatestToast() ?: "", host.waitFor({ host.current() is PinyinDetailActivity }, 30_000)) // after the download
    }

    /** The microphone hears a voice-like tone from now on; the engine address as the main screen keeps it. */
    private fun speak() {
        // Needs the clst.host system property; the !! fails when it is unset, and the value is
        // prefixed directly to "api.test/...".
        val base = System.getProperty("clst.host")!!
        // Calls the evaluation-service endpoint with the session token header and takes
        // data.evaluation_url from the JSON reply.
        val engine = JSONObject(URL(base + "api.test/api/v1/app/evaluation-service").openConnection()
            .apply { setRequestProperty("token", SharedPreferenceStorage.sessionToken) }.getInputStream().bufferedReader().readText())
            .getJSONObject("data").getString("evaluation_url")
        // Stores the engine address on the main thread, where the app reads its settings.
        AppHost.onMain { SharedPreferenceStorage.evaluateEngineWssUrl = engine }
        // Without this permission grant, the app could not use the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Sample counter kept across reads, so the tone carries on without a break from one buffer
        // to the next.
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // 220 Hz sine at 16000 samples per second with amplitude 6000: t = 0 gives 0, and
                // t = 18 gives 2π·220·18/16000 ≈ 1.555 rad, about 5999.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                // Reports every requested sample as filled.
                return sizeInShorts
            }
        })
    }

    /** The shown pinyin tag named [name]. */
    private fun tag(v: View, name: String): TextView? {
        // A hidden view and everything under it are skipped.
        if (!v.isShown) return null
        if (v is TextView && v.id == R.id.py_name && v.text.toString() == name) return v
        // Depth-first search; the first matching child found is returned.
        if (v is ViewGroup) for (i in 0 until v.childCount) tag(v.getChildAt(i), name)?.let { return it }
        return null
    }

    /**
     * Removes the tone source so a later test starts with no microphone input.
     */
    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /**
     * Blocks on the repository call; the cast throws if the result is not a Success, which fails
     * the caller.
     */
    private fun logs(resourceId: Int) = runBlocking {
        (CommonBusRepository.instance.getExerciseLogs("pinyin", resourceId, null) as KResult.Success).data
    }

    @Test
    fun jumpServiceOpensTheIntroductionFirst() {
        openHome()
        app.shows("Introduction", "Finals", "Initials", "Pinyin writes the sounds of Chinese with the Latin alphabet.")
    }

    @Test
    @AppSettings("clst.flavor=china")
    fun eachTypeListsItsPinyinByClass() { // The types the skill-up home's function list names
        // This test uses the shell driver's own sign-in and opens pinyin from the home screen, not
        // through the jump service.
        val shell = ShellDriver(host)
        shell.startSignedIn(shell.newAccount("Py"))
        shell.click("pinyinCircleIv")
        assertTrue(app.waitFor { host.current() is PinyinMainListTabActivity })
        shell.tap("Initials")
        app.shows("Labial initials", "b", "p")
    }

    @Test
    fun aPinyinDownloadsAndShowsItsCardsAndWords() {
        openA()
        app.shows("How to say a", "Open the mouth and say a.", "Compare with o")
        // The chart package py_ch_a is unpacked under its own resource directory with its JSON.
        assertTrue(File(PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", "py_ch_a"), "py_ch_a.json").exists())
        // The example package py_ex_a brings its audio, here a.wav.
        assertTrue(File(PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", "py_ex_a"), "a.wav").exists())
    }

    @Test
    fun aPracticeRecordingIsScoredShownStoredAndCollected() {
        openA()
        speak()
        assertTrue(host.click("btnExercise"))
        assertTrue(app.waitFor { host.current() is PinyinPracticeActivity })
        assertTrue(app.waitFor { host.find("busRecordBtn")?.isShown == true })
        assertTrue(host.click("busRecordBtn"))
        // The first click starts recording and the second stops it after about 2 s of tone.
        host.settle(2000)
        assertTrue(host.click("busRecordBtn"))
        assertTrue(host.waitFor({ host.find("busTotalScoreTv")?.isShown == true }, 15_000))
        val shown = host.text("busTotalScoreTv").toInt()
        assertTrue("score $shown", shown >= 60)
        // The first item of resource 5100 on the server must show practiced = 1 and the same score
        // as the screen.
        assertTrue(app.waitFor { logs(5100).items[0].let { it.practiced == 1 && it.total_score == shown } })
        // kept among the favourites
        assertTrue(host.tap("Favourite"))
        assertTrue(app.waitFor { logs(5100).items[0].is_collected == 1 })
    }

    /** A word whose stored text has an apostrophe is handed to its stroke page as a well-formed call. */
    @Test
    fun aWordWithAnApostropheReachesItsStrokePage() {
        openA()
        val content = "阿'姨"
        // Stores a log whose text holds an apostrophe before the practice page opens, so the page
        // builds its first card from that text.
        runBlocking { CommonBusRepository.instance.uploadExerciseLog("pinyin", 5100, 1, null, 80, renderedUploadText = content) }
        assertTrue(host.click("btnExercise"))
        assertTrue(app.waitFor { host.current() is PinyinPracticeActivity })
        // Reads on the main thread the last JavaScript evaluated by the stroke WebView of the
        // pager's first card; this is null until that card is bound.
        val script = {
            AppHost.onMain<String?> {
                ((host.find("contentVp") as ViewPager2?)?.getChildAt(0) as RecyclerView?)?.findViewHolderForAdapterPosition(0)
                    ?.itemView?.findViewById<WebView>(com.iflytek.library_business.R.id.busTZGWeb)?.let { shadowOf(it).lastEvaluatedJavascript }
            }
        }
        assertTrue(app.waitFor { script() != null })
        // Strips the intView( call wrapper and parses the arguments as a JSON array. The first
        // argument must equal the stored text, apostrophe included.
        assertEquals(content, JSONArray("[" + script()!!.removePrefix("javascript:intView(").removeSuffix(")") + "]").getString(0))
    }

    @Test
    fun aFinishedChallengeShowsItsResultAndMarksThePinyin() {
        openA()
        speak()
        assertTrue(host.click("btnChallenge"))
        assertTrue(app.waitFor { host.current() is PinyinChallengeActivity })
        assertTrue(app.waitFor { host.find("busStateBtn")?.isShown == true })
        assertTrue(host.click("busStateBtn")) // start
        // a count-down, then each of the two items is recorded for its time (5 s) and scored
        assertTrue(host.waitFor({ host.current() is PinyinChallengeResultActivity }, 40_000))
        // Reads back the challenge run of resource 5101 that the result page describes.
        val run = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("pinyin", null, 5101, null) as KResult.Success).data
        }
        app.shows("Score ${run.total_score}", "2 questions", "阿姨")
        assertEquals(1, run.is_completed)
        assertTrue(run.items.all { it.practiced == 1 && it.total_score > 0 })

        // back on the list, the pinyin is marked by its challenge score (under 60, under 80, the rest)
        host.back()
        assertTrue(app.waitFor { host.current() is PinyinDetailActivity })
        host.back()
        assertTrue(app.waitFor { host.current() is PinyinMainListTabActivity })
        // Thresholds as the list applies them: 59 gives common_bad, 75 gives common_warning, 80
        // and above give common_good.
        val colour = when {
            run.total_score < 60 -> R.color.common_bad
            run.total_score < 80 -> R.color.common_warning
            else -> R.color.common_good
        }
        val expected = host.current()!!.getColor(colour)
        // Searches the current window on the main thread for the shown tag "a" and compares its
        // text colour.
        assertTrue(app.waitFor { AppHost.onMain<Boolean> { tag(host.current()!!.window.decorView, "a")?.currentTextColor == expected } })
    }
}
