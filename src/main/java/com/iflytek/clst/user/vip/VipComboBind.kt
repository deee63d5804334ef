package com.iflytek.clst.user.vip

import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.databinding.UserVipItemComboBinding
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.component.KSelectorComponent

/**
 * Binds one combo card of the banner's package list; the work is ComboBinder's, the selection
 * state comes from the banner's selector.
 */
internal class VipComboBind(selector: KSelectorComponent) :
    (AdapterItem<ComboEntity, UserVipItemComboBinding>) -> Unit by ComboBinder(selector)
