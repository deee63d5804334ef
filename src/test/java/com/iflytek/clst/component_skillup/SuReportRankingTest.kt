package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.studyreport.detail.StudyReportDetailCommonActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Ranking and study report: what a signed-in user practised (stored on the server as the
 * exercise pages store it) shows in the day's report, its details and the rankings, opened from the skill-up home.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuReportRankingTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun practisedExercisesShowInTheReportAndTheRanking() {
        val token = shell.signIn()
        // as the word exercise does: open the run, then store each spoken word
        val guid = shell.call("api.test/api/v1/skillup/get-exercise-logs?resource_id=9003", null, token).getJSONObject("data").getString("guid")
        for ((id, score) in listOf(1 to 80, 2 to 90)) {
            val r = shell.call("api.test/api/v1/skillup/upload-exercise-log",
                "resource_id=9003&exercise_id=$id&guid=$guid&score=$score&record_duration=3&content=word$id", token)
            assertTrue(r.toString(), r.getInt("code") == 200)
        }
        // as the characters challenge does: its row is titled with the exercise's name
        val cn = shell.call("api.test/api/v1/cnword/get-exercise-logs?resource_id=9602", null, token).getJSONObject("data").getString("guid")
        shell.call("api.test/api/v1/cnword/upload-exercise-log", "resource_id=9602&exercise_id=1&guid=$cn&score=85", token)

        shell.startSignedIn(token)
        shell.click("reportRoot")
        shell.waitForText("3 questions")
        shell.click("studyReportExeCl")
        assertTrue(host.screen(), shell.until { host.current() is StudyReportDetailCommonActivity })
        shell.waitForText("Greetings: read the words", "85", "Characters: pick the right one")
        shell.tap("Greetings: read the words")
        shell.waitForText("word1", "80", "word2", "90")

        shell.backToMain()
        shell.click("rankRoot")
        shell.waitForText("No. 1 of 1", "Average score: 85")
        // each tab shown again puts its own figure in the header
        shell.tap("Exercises")
        shell.waitForText("#userScore \"Exercises: ")
        shell.tap("Score")
        shell.waitForText("#userScore \"Average score: 85\"")
    }
}
