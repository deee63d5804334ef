/*
 * Fills one combo row of the VIP list from a ComboEntity. The row is marked selected when the
 * shared KSelectorComponent reports its model as selected. Text comes from the entity's optional
 * extra block with fallbacks. The original price, tag and saved labels are hidden when their data
 * is absent.
 */
package com.iflytek.clst.user.vip

import android.text.Html
import android.view.View
import com.iflytek.clst.user.ComboEntity
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserVipItemComboBinding
import com.iflytek.ksf.component.string
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.component.KSelectorComponent

internal class ComboBinder(private val selector: KSelectorComponent) :
    (AdapterItem<ComboEntity, UserVipItemComboBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<ComboEntity, UserVipItemComboBinding>) {
        val selected = selector.isSelected(bind.model)
        // Prefers the extra name's text, then combo_name, then an empty string, so the label is
        // never null.
        val label = bind.item.extra?.name?.text() ?: bind.item.combo_name ?: ""
        bind.binding.cnyTv.text = VipActivity.MEMBER_PRICE_UNIT
        bind.binding.comboNameTv.text = label
        bind.binding.comboPriceTv.text = bind.item.price
        bind.binding.originPriceTv.text =
            Html.fromHtml("<s>${VipActivity.MEMBER_PRICE_UNIT}${bind.item.originPrice}</s>")
        bind.binding.originPriceTv.visibility =
            if (bind.item.hasOriginPrice) View.VISIBLE else View.GONE
        bind.binding.tagTv.visibility =
            if (bind.item.extra?.tagName?.text() != null) View.VISIBLE else View.GONE
        bind.binding.tagTv.text = bind.item.extra?.tagName?.text() ?: ""
        bind.binding.savedTv.text =
            string(R.string.user_saved_prefix, bind.item.extra?.saved)
        bind.binding.savedTv.visibility =
            if (!bind.item.extra?.saved.isNullOrBlank()) View.VISIBLE else View.GONE
        bind.binding.root.isSelected = selected
    }
}
