package com.iflytek.clst.component_pk

import android.os.Looper
import android.os.SystemClock
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_pk.arena.ArenaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The PK arena reached from the skill-up home's contest card: a pinyin round against the stub server's rival. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class ArenaTest {
    private val shell = ShellDriver()
    private val host = shell.host
    private val realStart = System.currentTimeMillis()
    private val clockStart = SystemClock.uptimeMillis()

    /**
     * Waits up to 20 s for [condition], keeping the main looper's clock up with real time: a round
     * times the answers and the countdown in real time, but matches, animates and waits out the
     * rival's answer times on the looper's clock, which the host's settle lets fall behind when the
     * machine is busy.
     */
    private fun until(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            val behind = (System.currentTimeMillis() - realStart) - (SystemClock.uptimeMillis() - clockStart)
            if (behind > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind))
            host.settle(100)
        }
        return true
    }

    private fun shows(vararg texts: String) =
        assertTrue(host.screen(), until { host.screen().let { screen -> texts.all { screen.contains(it) } } })

    @Test
    fun aPinyinRoundEndsWithTheResultOfTheAnswers() {
        shell.startAsDemo()
        shell.tap("Contest") // the skill-up home's card
        assertTrue(host.screen(), until { host.current() is PKBaseHomeActivity && host.click("pinyinGameBtn") })
        assertTrue(host.screen(), until { host.current() is ArenaActivity })
        // the profile: level rules from the server
        shows("How to level up", "Win a round: +30 points.")
        assertTrue(until { host.click("rankRoot") })
        shows("Rank (all)", "3/3")
        assertTrue(host.click("closeIb"))

        assertTrue(host.click("btnOk"))
        // matched with the first rival, Lin, whose answers are 6 s right, 4 s wrong, 2 s right
        assertTrue(host.screen(), until { host.tap(" nǐ hǎo ") })   // right, faster than the rival: a point to me
        assertEquals("Lin", host.text("opponentNameText"))
        assertTrue(host.screen(), until { host.tap(" xuě xì ") })   // wrong; the rival was wrong too: a draw
        shows("猫")
        host.settle(3000)                                            // the user takes 3 s
        assertTrue(host.tap(" 猫 "))          // right, but the rival (2 s) was faster: a point to the rival
        shows("Result", "Try again")
        // one question won each, two of three right for both: a draw
        assertEquals("1", host.text("userCountTv"))
        assertEquals("1", host.text("oppoCountTv"))
        assertEquals("66.67%", host.text("userRateTv"))
        assertEquals("Lin", host.text("opponentNameText"))
    }
}
