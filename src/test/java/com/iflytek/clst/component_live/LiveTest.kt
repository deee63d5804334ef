package com.iflytek.clst.component_live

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The live classes of a message, reached through the live jump service (L1), on the stub server's classes. */
@RunWith(AppTestRunner::class)
class LiveTest {
    private val app = SignedInStart()
    private val host = app.host

    /** Clicks the button [id] in the row of the class titled [title]. */
    private fun clickInRow(title: String, id: Int): Boolean = AppHost.onMain<Boolean> {
        val list = host.find("live_content_rv") as RecyclerView
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.title)?.text?.toString() == title) {
                return@onMain row.findViewById<View>(id).performClick()
            }
        }
        false
    }

    @Test
    fun aMessagesClassesAreListedCheckedInAndJoinedInTheApp() {
        app.start()
        app.service<ILivePageJumpService>("/live_s/live_jump") { it.jumpLivePage(103, 0) }
        assertTrue(app.waitFor { host.current() is LiveMainListActivity })
        app.shows("Tones in speech", "Characters workshop")

        // the running class takes the check-in
        assertTrue(clickInRow("Tones in speech", R.id.checkInBtn))
        assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(host.current()!!.getString(R.string.live_tip_check_in_success), ShadowToast.getTextOfLatestToast())

        // the in-app live class opens its room with the pass the server gives
        AppHost.onMain { (host.find("live_content_rv") as RecyclerView).scrollToPosition(3) }
        app.shows("Pinyin basics", "Speaking club")
        host.settle(1000) // past the fast-click guard
        assertTrue(clickInRow("Speaking club", R.id.jumpActionBtn))
        assertTrue(app.waitFor { synchronized(TJLivingService.opened) { TJLivingService.opened.isNotEmpty() } })
        assertEquals("room-3", TJLivingService.opened.last()?.room_id)
    }
}
