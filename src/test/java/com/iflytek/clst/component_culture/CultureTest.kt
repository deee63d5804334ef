package com.iflytek.clst.component_culture

import com.iflytek.clst.component_culture.common.list.CultureCommonListActivity
import com.iflytek.clst.component_culture.common.play.CultureCommonPlayActivity
import com.iflytek.clst.component_culture.recitation.RecitationMainActivity
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.services.ICulturePageJumpService
import org.junit.Assert.assertTrue
import java.util.concurrent.Callable
import org.junit.Test
import org.junit.runner.RunWith

/** Culture videos reached through the culture jump service, against the stub server's videos. */
@RunWith(AppTestRunner::class)
class CultureTest {
    private val app = SignedInStart()
    private val host = app.host

    @Test
    fun recitationHomeOpensAClassicalTextWithItsParts() {
        app.start()
        app.service<ICulturePageJumpService>("/culture_s/culture_jump") { it.jumpCultureHome(1) }
        assertTrue(app.waitFor { host.current() is RecitationMainActivity })
        app.shows("Recitation", "Quiet Night Thoughts", "Climbing Stork Tower", "The Analects, chapter one")

        assertTrue(host.click("headBigCoverIv"))
        assertTrue(app.waitFor { host.current() is CultureCommonPlayActivity })
        app.shows("Quiet Night Thoughts", "Read the text aloud, line by line.", "Climbing Stork Tower", "The Analects, chapter one")
        assertTrue(host.find("partFlow")!!.isShown)
        assertTrue(host.tap("Explain"))
        assertTrue(host.tap("Write"))
    }

    /** A home without classical items still shows its traditional and Chinese recitations; the traditional one opens its video. */
    @Test
    @AppSettings("clst.stub.no_classical=true")
    fun recitationHomeWithoutClassicalItemsShowsTheOtherSections() {
        app.start()
        app.service<ICulturePageJumpService>("/culture_s/culture_jump") { it.jumpCultureHome(1) }
        assertTrue(app.waitFor { host.current() is RecitationMainActivity })
        app.shows("Three Character Classic", "Spring", "Back view")
        // the traditional row, now the first, still opens its own video
        assertTrue(host.tap("Three Character Classic"))
        assertTrue(app.waitFor { host.current() is CultureCommonPlayActivity })
        app.shows("#headTitle \"Three Character Classic\"")
    }

    @Test
    fun aCategoryByTabsAndALikeCountedAfterReload() {
        app.start()
        app.service<ICulturePageJumpService>("/culture_s/culture_jump") { it.jumpCultureHome(2) }
        assertTrue(app.waitFor { host.current() is CultureCommonListActivity })
        app.shows("Tang", "Early Tang", "Spring Dawn", "Ode to the Goose")

        assertTrue(host.tap("Spring Dawn"))
        assertTrue(app.waitFor { host.current() is CultureCommonPlayActivity })
        app.shows("Spring Dawn", "Source: Meng Haoran", "Ode to the Goose", "Farewell to Du")
        assertTrue(host.click("likeActionIv"))
        host.back()
        assertTrue(app.waitFor { host.current() is CultureCommonListActivity })
        // the list reloads on return: 9 likes in the data, plus this one
        app.shows("Spring Dawn", "\"10\"")
    }

    @Test
    fun aSecondTapTakesTheLikeBackWithItsTicket() {
        app.start()
        app.service<ICulturePageJumpService>("/culture_s/culture_jump") { it.jumpCultureHome(3) }
        assertTrue(app.waitFor { host.current() is CultureCommonListActivity })
        assertTrue(host.tap("Drawing a snake and adding feet"))
        assertTrue(app.waitFor { host.current() is CultureCommonPlayActivity })
        app.shows("Source: Strategies of the Warring States")
        val liked = AppHost.onMain<Long> { android.os.SystemClock.elapsedRealtime() }
        assertTrue(host.click("likeActionIv"))
        assertTrue(app.waitFor { ticket().isNotEmpty() }) // the like's ticket comes back from the server
        // the button takes no second tap within a second of the app's clock
        assertTrue(host.waitFor({ android.os.SystemClock.elapsedRealtime() - liked > 1100 }, 30_000))
        assertTrue(host.click("likeActionIv"))
        assertTrue(app.waitFor { ticket().isEmpty() })
        host.back()
        assertTrue(app.waitFor { host.current() is CultureCommonListActivity })
        // 2 likes in the data: the like was taken back
        app.shows("Drawing a snake and adding feet", "Waiting by a stump for a hare")
        val counts = host.screen().lines().filter { it.contains("#likeCountTv") }
        assertTrue(counts.toString(), counts.all { it.contains("\"2\"") })
    }

    /** A traditional recitation (keyed by a text id) opens its video page from the skill-up home's Recitation. */
    @Test
    @AppSettings("clst.flavor=china")
    fun aTraditionalRecitationOpensItsVideo() {
        val shell = ShellDriver(host)
        shell.startAsDemo()
        shell.tap("Recitation")
        assertTrue(app.waitFor { host.current() is RecitationMainActivity && host.find("contentRv") != null })
        AppHost.onMain { (host.find("contentRv") as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) } }
        shell.tap("Three Character Classic")
        assertTrue(app.waitFor { host.current() is CultureCommonPlayActivity })
        shell.waitForText("#headTitle \"Three Character Classic\"")
    }

    /** The ticket the play screen keeps for taking its like back. */
    private fun ticket(): String = AppHost.onMain(Callable {
        CultureCommonPlayActivity::class.java.getDeclaredField("mTicket").apply { isAccessible = true }.get(host.current()) as String
    })
}
