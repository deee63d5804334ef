package com.iflytek.clst.user.vip

import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.user.R
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.entity.ResourceStatusTypes
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.storage.AppSettings as Stored
import com.iflytek.pay.PayGateway
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The VIP centre reached from the drawer (China: pay apps), against the stub server. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class VipTest {
    private val shell = ShellDriver()
    private val host = shell.host
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun noPayer() {
        PayGateway.payer = null
    }

    /** As the user goes: the drawer's VIP entry. */
    private fun openVipFromDrawer() {
        shell.openDrawerShowing("vip_tv")
        shell.drawerClick("vip_tv")
    }

    private fun openVipAndChoose(token: String) {
        shell.startSignedIn(token)
        openVipFromDrawer()
        assertTrue(host.waitFor({ host.current() is VipActivity }, 5000))
        shell.waitForText("Monthly", "Yearly", "Best value")
        // the banner row fills the whole width of the two-column grid
        val rows = host.find("contentRv") as RecyclerView
        assertEquals(rows.width, AppHost.onMain<Int> { rows.getChildAt(0).width })
        // the buyers' ticker starts below the round close icon
        val y = { id: String -> host.find(id)!!.let { v -> AppHost.onMain<Int> { IntArray(2).also { v.getLocationOnScreen(it) }[1] } } }
        assertTrue(y("noticeTv") >= y("backIv") + host.find("backIv")!!.height)
        shell.tap("Monthly")
        shell.click("vipCb")
        // the phone has WeChat
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        shell.click("buyBtn")
        assertTrue(host.find("confirmBtn") != null)
    }

    @Test
    fun payingEndsUnpaidWithoutVip() {
        val token = shell.newAccount("Buyer")
        openVipAndChoose(token)
        val toasts = ShadowToast.shownToastCount()
        shell.click("confirmBtn")
        assertEquals(app.getString(R.string.user_pay_fail) + "[unpaid]", shell.toastAfter(toasts))
        assertEquals(0, shell.memberInfo(token).getInt("member_type"))
        // nothing was bought: buying again is possible
        assertFalse((host.current() as VipActivity).isPaying)
    }

    @Test
    fun aPaymentTheTestMakesGrantsVip() {
        val token = shell.newAccount("Payer")
        PayGateway.payer = { orderId -> shell.call("_stub/pay?order_id=$orderId", "").getInt("code") == 200 }
        openVipAndChoose(token)
        // a listener of the VIP status event reads the stored membership when told
        val told = ArrayList<Int>()
        AppHost.onMain { LiveEventBus.get("KEY_VIP_STATUS", NoneParamsMsgEvent::class.java).observeForever { told += Stored.vip_member_type } }
        val toasts = ShadowToast.shownToastCount()
        shell.click("confirmBtn")
        assertEquals(app.getString(R.string.user_msg_pay_success), shell.toastAfter(toasts))
        assertEquals(1, shell.memberInfo(token).getInt("member_type"))
        assertTrue(shell.until { AppHost.onMain<Boolean> { 1 in told } })
    }

    @Test
    @AppSettings("clst.stub.paid_member_type=2")
    fun aLifetimeMemberIsOfferedNoMoreBuying() {
        val token = shell.newAccount("Lifer")
        PayGateway.payer = { orderId -> shell.call("_stub/pay?order_id=$orderId", "").getInt("code") == 200 }
        openVipAndChoose(token)
        shell.click("confirmBtn")
        assertTrue(host.screen(), shell.until { host.text("vipTimeTv") == "Lifetime VIP" })
        // the bottom buy bar goes with the banner's plans
        assertNull(host.screen(), host.find("zsBuyCl"))
    }

    @Test
    fun buyingNeedsThePolicyAcceptedAndThePayAppInstalled() {
        shell.startSignedIn(shell.newAccount("Careful"))
        openVipFromDrawer()
        shell.waitForText("Monthly")
        // the ticker names each buyer's own VIP
        for (line in listOf("Anna bought 1-month VIP", "Ken bought 12-month VIP", "Lena bought lifetime VIP")) {
            assertTrue(line, shell.until { host.text("noticeTv") == line })
        }
        shell.tap("Monthly")
        var toasts = ShadowToast.shownToastCount()
        shell.click("buyBtn")
        assertTrue(shell.toastAfter(toasts)!!.isNotEmpty())
        assertNull(host.find("confirmBtn"))
        shell.click("vipCb")
        host.settle(1500) // the buy button takes no second tap within 1.2 s
        shell.click("buyBtn")
        toasts = ShadowToast.shownToastCount()
        shell.click("confirmBtn")
        assertEquals(app.getString(R.string.user_wx_not_install), shell.toastAfter(toasts))
    }

    /** Below the plans, a row a benefit with its VIP and free permission, then the learner's comment. */
    private fun benefitsAndCommentShow() {
        shell.startSignedIn(shell.newAccount("Reader"))
        openVipFromDrawer()
        shell.waitForText("Monthly")
        val seen = { texts: List<String> -> host.screen().let { s -> texts.all { s.contains(it) } } }
        val benefits = listOf("All textbook lessons", "First unit", "Speaking evaluation", "3 a day", "HSK mock exams", "One paper")
        assertTrue(host.screen(), shell.until { seen(benefits) || !host.scroll("contentRv", 200) })
        // a full permission is the check mark, not its text
        assertFalse(host.screen().contains("Unlimited"))
        assertTrue(host.screen(), shell.until {
            (host.find("contentIv") as? ImageView)?.drawable is BitmapDrawable || !host.scroll("contentRv", 200)
        })
    }

    @Test
    fun benefitsAndCommentShowInChina() = benefitsAndCommentShow()

    @Test
    @AppSettings("clst.flavor=foreign")
    fun benefitsAndCommentShowAbroad() = benefitsAndCommentShow()

    @Test
    fun aLockedResourceOpensTheVipPageInstead() {
        var opened = false
        AppHost.onMain { ResourceStatusTypes.Lock.onResourceClicked { opened = true } }
        assertTrue(host.waitFor({ host.current() is VipActivity }, 5000))
        assertFalse(opened)
        AppHost.onMain { ResourceStatusTypes.Unlock.onResourceClicked { opened = true } }
        assertTrue(opened)
    }

    @Test
    @AppSettings("clst.flavor=foreign")
    fun overseaStorePurchaseIsCheckedByTheServerThenCleared() {
        val token = shell.newAccount("Store")
        PayGateway.payer = { orderId -> shell.call("_stub/pay?order_id=$orderId", "").getInt("code") == 200 }
        shell.startSignedIn(token)
        // as a module's locked resource sends the user
        AppHost.onMain { com.iflytek.library_business.router.KRouter.goVip() }
        shell.waitForText("Monthly", "Yearly")
        host.tap("Monthly")
        host.click("vipCb")
        val toasts = ShadowToast.shownToastCount()
        // oversea: no pay app to choose, the store buys the combo's product
        shell.click("buyBtn")
        assertEquals(app.getString(R.string.user_msg_pay_success), shell.toastAfter(toasts))
        assertEquals(1, shell.memberInfo(token).getInt("member_type"))
        // the confirmed purchase is checked once more by the main screen, then forgotten
        assertTrue(AppHost.onMain<Boolean> { DBUtils.queryPurchaseByAuthorized().isNotEmpty() })
        host.back()
        assertTrue(host.waitFor({ DBUtils.queryPurchaseByAuthorized().isEmpty() }, 10000))
    }
}
