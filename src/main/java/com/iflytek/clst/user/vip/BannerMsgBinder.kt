/*
 * Forwards each banner adapter item, unchanged, to the callback given at construction, and adds no
 * binding of its own.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemBannerBinding
import com.zfy.kadapter.AdapterItem

internal class BannerMsgBinder(
    private val bindOnUserUpdate: (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit
) : (AdapterItem<VipBanner, UserVipItemBannerBinding>) -> Unit {
    override fun invoke(bindOnMsg: AdapterItem<VipBanner, UserVipItemBannerBinding>) {
        bindOnUserUpdate(bindOnMsg)
    }
}
