/*
 * Fills a robot section card with five strings, each resolved from a resource id on the item: the
 * section title, two titles and two summaries.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemRobotBinding
import com.iflytek.ksf.component.getString
import com.zfy.kadapter.AdapterItem

object RobotItemBinder : (AdapterItem<RobotItem, UserVipItemRobotBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<RobotItem, UserVipItemRobotBinding>) {
        // The section title is written into the text view of a nested view inside the binding.
        bind.binding.sectionTitleView.contentTv.text = getString(bind.item.sectionTitleRes)
        bind.binding.title1Tv.text = getString(bind.item.titleRes1)
        bind.binding.title2Tv.text = getString(bind.item.titleRes2)
        bind.binding.summary1Tv.text = getString(bind.item.summaryRes1)
        bind.binding.summary2Tv.text = getString(bind.item.summaryRes2)
    }
}
