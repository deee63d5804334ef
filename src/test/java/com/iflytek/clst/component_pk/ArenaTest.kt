package com.iflytek.clst.component_pk

import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_culture.SignedInStart
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.library_business.services.IPKPageJumpService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The PK arena reached through the PK jump service: a pinyin round against the stub server's rival. */
@RunWith(AppTestRunner::class)
class ArenaTest {
    private val app = SignedInStart()
    private val host = app.host

    @Test
    fun aPinyinRoundEndsWithTheResultOfTheAnswers() {
        app.start()
        app.service<IPKPageJumpService>("/pk_s/pk_jump") { it.jumpPKHome() }
        assertTrue(app.waitFor { host.current() is PKBaseHomeActivity })
        assertTrue(host.click("pinyinGameBtn"))
        assertTrue(app.waitFor { host.current() is ArenaActivity })
        // the profile: level rules from the server
        app.shows("How to level up", "Win a round: +30 points.")
        assertTrue(host.click("rankRoot"))
        app.shows("Rank (all)", "3/3")
        assertTrue(host.click("closeIb"))

        assertTrue(host.click("btnOk"))
        // matched with the first rival, whose answers are 3 s right, 4 s wrong, 2 s right
        app.shows("Lin")
        assertTrue(host.waitFor({ host.tap(" nǐ hǎo ") }, 20_000))      // right, faster than the rival: a point to me
        assertTrue(host.waitFor({ host.screen().contains("xué xí") }, 10_000))
        assertTrue(host.tap(" xuě xì "))      // wrong; the rival was wrong too: a draw
        assertTrue(host.waitFor({ host.screen().contains("猫") }, 10_000))
        host.settle(3000)
        assertTrue(host.tap(" 猫 "))          // right, but the rival (2 s) was faster: a point to the rival
        app.shows("Result", "Try again")
        // one question won each, two of three right for both: a draw
        assertEquals("1", host.text("userCountTv"))
        assertEquals("1", host.text("oppoCountTv"))
        assertEquals("66.67%", host.text("userRateTv"))
        assertEquals("Lin", host.text("opponentNameText"))
    }
}
