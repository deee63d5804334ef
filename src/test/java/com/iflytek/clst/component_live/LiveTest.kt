package com.iflytek.clst.component_live

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_culture.SignedInStart
import com.iflytek.clst.component_live.main.LiveMainListActivity
import com.iflytek.library_business.services.ILivePageJumpService
import com.iflytek.tjliving.TJLivingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The live classes of a message, reached through the live jump service, on the stub server's classes. */
@RunWith(AppTestRunner::class)
class LiveTest {
    private val app = SignedInStart()
    private val host = app.host

    /** The view [id] in the row of the class titled [title], or null. */
    private fun inRow(title: String, id: Int): View? = AppHost.onMain<View?> {
        val list = host.find("live_content_rv") as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }?.findViewById(id)
    }

    /** Clicks the button [id] in the row of the class titled [title] when it is shown. */
    private fun clickInRow(title: String, id: Int): Boolean =
        AppHost.onMain<Boolean> { inRow(title, id)?.let { it.isShown && it.performClick() } ?: false }

    @Test
    fun aMessagesClassesAreListedCheckedInAndJoinedInTheApp() {
        app.start()
        app.service<ILivePageJumpService>("/live_s/live_jump") { it.jumpLivePage(103, 0) }
        assertTrue(app.waitFor { host.current() is LiveMainListActivity })
        app.shows("Tones in speech", "Characters workshop")
        // the running class reads when it starts and when it ends, a few hours later (maybe past midnight)
        val time = (inRow("Tones in speech", R.id.time) as TextView).text.toString()
        val (h1, m1, h2, m2) = Regex("""(\d\d):(\d\d)-(\d\d):(\d\d)$""").find(time)!!.destructured.toList().map { it.toInt() }
        assertTrue(time, Math.floorMod(h2 * 60 + m2 - h1 * 60 - m1, 24 * 60) in 1..12 * 60)

        // the running class takes the check-in
        assertTrue(clickInRow("Tones in speech", R.id.checkInBtn))
        val checkedIn = AppHost.onMain<Long> { SystemClock.elapsedRealtime() }
        assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(host.current()!!.getString(R.string.live_tip_check_in_success), ShadowToast.getTextOfLatestToast())

        // a class not begun offers no join; the running in-app live class opens its room with the pass the server gives
        AppHost.onMain { (host.find("live_content_rv") as RecyclerView).scrollToPosition(4) }
        app.shows("Speaking practice", "Speaking club")
        assertFalse(clickInRow("Speaking club", R.id.jumpActionBtn))
        assertTrue(host.waitFor({ SystemClock.elapsedRealtime() - checkedIn > 600 }, 30_000)) // past the fast-click guard, on the app's clock
        assertTrue(clickInRow("Speaking practice", R.id.jumpActionBtn))
        assertTrue(app.waitFor { synchronized(TJLivingService.opened) { TJLivingService.opened.isNotEmpty() } })
        assertEquals("room-5", TJLivingService.opened.last()?.room_id)
    }
}
