/*
 * Fills a `SkillItem` card: its background image, title and summary all come from resource ids on
 * the model.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemSkillToolBinding
import com.iflytek.ksf.component.getString
import com.zfy.kadapter.AdapterItem

object VipSkillBind : (AdapterItem<SkillItem, UserVipItemSkillToolBinding>) -> Unit {
    override fun invoke(self: AdapterItem<SkillItem, UserVipItemSkillToolBinding>) {
        self.binding.bgIv.setImageResource(self.item.bgRes)
        self.binding.titleTv.text = getString(self.item.titleRes)
        self.binding.summaryTv.text = getString(self.item.summaryRes)

    }

}
