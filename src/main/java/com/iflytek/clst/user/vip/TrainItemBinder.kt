/*
 * Styles a training card from resource ids on the item: it sets the background and icon drawables
 * directly and resolves the title and summary to strings.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemPart2Binding
import com.iflytek.ksf.component.getString
import com.zfy.kadapter.AdapterItem

object TrainItemBinder : (AdapterItem<TrainItem, UserVipItemPart2Binding>) -> Unit {
    override fun invoke(bind: AdapterItem<TrainItem, UserVipItemPart2Binding>) {
        // The background is set on the root, so the whole card takes it.
        bind.binding.root.setBackgroundResource(bind.item.bgRes)
        bind.binding.iconIv.setImageResource(bind.item.iconRes)
        bind.binding.titleTv.text = getString(bind.item.titleRes)
        bind.binding.summaryTv.text = getString(bind.item.summaryRes)
    }
}
