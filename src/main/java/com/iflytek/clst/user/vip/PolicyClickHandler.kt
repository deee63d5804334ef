/*
 * Opens PolicyActivity with the VIP policy type, starting from the activity's ctx.activity.
 */
package com.iflytek.clst.user.vip

import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.WebUrls

internal class PolicyClickHandler(
    private val activity: VipActivity
) : () -> Unit {
    override fun invoke() {
        PolicyActivity.start(activity.ctx.activity, WebUrls.VipPolicyType)
    }
}
