package com.iflytek.clst.user.vip

/**
 * The VIP policy link of the banner's agreement line: opens the VIP policy page
 * (PolicyClickHandler).
 */
internal class VipPolicyLinkAction(activity: VipActivity) : () -> Unit by PolicyClickHandler(activity)
