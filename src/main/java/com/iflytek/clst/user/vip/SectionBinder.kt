/*
 * Binds a section header by resolving the item's titleRes string resource into contentTv.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemSectionBinding
import com.iflytek.ksf.component.getString
import com.zfy.kadapter.AdapterItem

internal object SectionBinder : (AdapterItem<Section, UserVipItemSectionBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<Section, UserVipItemSectionBinding>) {
        bind.binding.contentTv.text = getString(bind.item.titleRes)
    }
}
