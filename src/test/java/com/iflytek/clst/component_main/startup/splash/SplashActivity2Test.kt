/*
 * Starts the whole app through AppHost and walks the splash screen as a user would: the privacy
 * consent dialog, the language choice outside region Ko, the permission request, and the server's
 * operation notice and update dialog. The stub server's answers are set per test with @AppSettings
 * properties. With no flavor setting the app runs as region Ko. Analysis.initialize is reset
 * before the tests that check it, so only consent given in that run can set it.
 */
package com.iflytek.clst.component_main.startup.splash

import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.ksf.component.Language
import com.iflytek.ksf.component.LanguageKt
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.isAgree
import com.iflytek.library_business.storage.SharedPreferenceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The app's start: GclpApp, then the splash screen's tasks, driven as a user would. */
@RunWith(AppTestRunner::class)
class SplashActivity2Test {

    @Test
    fun firstStartAsksForConsentAndPermissionsThenOpensLogin() {
        Analysis.initialize = false
        val host = AppHost().start()
        assertEquals(Region.Ko, AppConfigManager.region)
        assertTrue(host.current() is SplashActivity2)
        assertNotNull(host.find("privacy_agree_tv"))
        // Analysis must not start before the user has consented.
        assertFalse(Analysis.initialize)

        assertTrue(host.click("privacy_agree_tv"))
        assertTrue(isAgree())
        assertTrue(Analysis.initialize)
        // The permission request follows consent; it is awaited for up to 10 s and then granted.
        assertTrue(host.waitFor({ host.pendingPermissions() != null }, 10000))
        assertTrue(host.answerPermissions(true))
        // Region Ko with no signed-in user ends on the Ko login screen.
        assertTrue(host.waitFor({ host.current() is KoUserLoginActivity }, 5000))
    }

    @Test
    fun declinedConsentStartsNoAnalysis() {
        Analysis.initialize = false
        val host = AppHost().start()
        assertTrue(host.click("privacy_disagree_tv"))
        assertFalse(isAgree())
        assertFalse(Analysis.initialize)
        // The consent dialog is gone after declining, and analysis stays off.
        assertNull(host.find("privacy_agree_tv"))
    }

    @Test
    @AppSettings("clst.flavor=foreign")
    fun firstStartOutsideKoLetsTheUserPickTheLanguage() {
        val host = AppHost().start()
        host.click("privacy_agree_tv")
        // The language counts as chosen only after the user taps one.
        assertFalse(SharedPreferenceStorage.languageInitialized)
        assertTrue(host.tap("日本語"))
        assertEquals(Language.JA, LanguageKt.getLanguage())
        assertTrue(SharedPreferenceStorage.languageInitialized)
        // The language list closes once a language is picked.
        assertNull(host.find("recycler_view"))
    }

    @Test
    @AppSettings("clst.stub.opt_status=0", "clst.stub.opt_content=Closed for maintenance")
    fun closedServerShowsItsNoticeAndEndsTheApp() {
        val host = AppHost().start()
        host.click("privacy_agree_tv")
        // With opt_status 0 the server's notice appears; its text comes from opt_content.
        assertTrue(host.waitFor({ host.find("prompt_tv") != null }, 10000))
        assertEquals("Closed for maintenance", host.text("prompt_tv"))
        host.click("dialog_back_btn")
        // No current activity remains, so the back button on the notice ends the app.
        assertNull(host.current())
    }

    @Test
    @AppSettings("clst.stub.opt_status=1", "clst.stub.opt_content=Slow today", "clst.stub.build=999", "clst.stub.must_upgrade=2")
    fun noticeThenForcedUpdate() {
        val host = AppHost().start()
        host.click("privacy_agree_tv")
        assertTrue(host.waitFor({ host.find("prompt_tv") != null }, 10000))
        assertEquals("Slow today", host.text("prompt_tv"))
        host.click("dialog_back_btn")
        // With must_upgrade 2 the update dialog has an update button but no cancel icon.
        assertNotNull(host.find("update_btn"))
        assertNull(host.find("update_cancel_iv"))
        // Even after 2.5 s no permission request appears, so the forced update holds the splash
        // flow at this point.
        host.settle(2500)
        assertNull(host.pendingPermissions())
    }
}
