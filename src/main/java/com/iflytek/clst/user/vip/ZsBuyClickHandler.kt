/*
 * Handles a tap on the zs buy bar. The purchase goes ahead only when the policy checkbox in the
 * view model is checked.
 */
package com.iflytek.clst.user.vip

import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.R
import com.iflytek.ksf.component.toast
import com.iflytek.library_business.route.service.IUserEventService
import java.util.LinkedHashMap

internal class ZsBuyClickHandler(
    private val activity: VipActivity,
    private val combo: ComboEntity
) : (ConstraintLayout) -> Unit {
    override fun invoke(it: ConstraintLayout) {
        // If the policy is unchecked, this toasts a reminder, scrolls the list back to position 0
        // and returns before any payment dialog or analytics event.
        if (!activity.viewModel.getPolicyChecked()) {
            toast(R.string.user_vip_policy_remind)
            activity.bindingView.contentRv.smoothScrollToPosition(0)
            return
        }

        // Shows the payment dialog for this combo, then logs the click through the routed
        // IUserEventService. If the route does not resolve to that service, the log is skipped.
        activity.showPaymentSelectDialog(combo)
        (ARouter.getInstance().build("/region_s/event_service")
            .navigation() as? IUserEventService)?.logEvent(
            activity,
            "event_vip_buy_zs_click",
            LinkedHashMap()
        )
    }
}
