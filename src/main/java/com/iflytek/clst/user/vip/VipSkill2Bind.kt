/*
 * Fills a `SkillItem2` card: its background image, title and summary all come from resource ids on
 * the model.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemSkillTool2Binding
import com.iflytek.ksf.component.getString
import com.zfy.kadapter.AdapterItem

object VipSkill2Bind : (AdapterItem<SkillItem2, UserVipItemSkillTool2Binding>) -> Unit {
    override fun invoke(self: AdapterItem<SkillItem2, UserVipItemSkillTool2Binding>) {
        self.binding.bgIv.setImageResource(self.item.bgRes)
        self.binding.titleTv.text = getString(self.item.titleRes)
        self.binding.summaryTv.text = getString(self.item.summaryRes)

    }

}
