/*
 * Handles a tap on a language row by recording it as the single selection, applying that language
 * to the dialog's context, and then running the dialog's block.
 */
package com.iflytek.clst.component_main.startup.splash

import com.iflytek.clst.component_main.databinding.MainItemSelectLangBinding
import com.iflytek.ksf.component.LanguageKt
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.component.KSelectorComponent

internal class SelectLangItemClickListener(
    private val selectComp: KSelectorComponent,
    private val dialog: SelectLangDialog
) : (AdapterItem<SelectLangDialog.LangToSelect, MainItemSelectLangBinding>) -> Unit {
    override fun invoke(it: AdapterItem<SelectLangDialog.LangToSelect, MainItemSelectLangBinding>) {
        selectComp.select(it.model)
        // Depends on bindingView, so it only works after the dialog's onCreateView has run.
        val context = dialog.bindingView.root.context
        LanguageKt.setLanguage(context, it.item.lang)
        dialog.block.invoke()
    }
}
