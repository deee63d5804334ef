/*
 * Binds one language row: the root is marked selected when the shared selector holds this row's
 * model, and the row's label is shown.
 */
package com.iflytek.clst.component_main.startup.splash

import com.iflytek.clst.component_main.databinding.MainItemSelectLangBinding
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.component.KSelectorComponent

internal class SelectLangItemBinder(private val selectComp: KSelectorComponent) :
    (AdapterItem<SelectLangDialog.LangToSelect, MainItemSelectLangBinding>) -> Unit {
    override fun invoke(it: AdapterItem<SelectLangDialog.LangToSelect, MainItemSelectLangBinding>) {
        // Selection state comes from the selector, not from the row model.
        it.binding.root.isSelected = selectComp.isSelected(it.model)
        it.binding.contentTv.text = it.item.text
    }
}
