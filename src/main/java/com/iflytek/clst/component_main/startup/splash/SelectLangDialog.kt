/*
 * Full-screen dialog that shows six languages in a two-column grid with single selection.
 * SelectLangItemBinder draws each row and SelectLangItemClickListener handles taps: it applies the
 * chosen language and then calls block, whose effect the caller decides. Both helpers share one
 * selector component, so the highlight follows the last tap. Cancelling the dialog finishes the
 * host activity instead of leaving the choice open.
 */
package com.iflytek.clst.component_main.startup.splash

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainDialogSelectLanguageBinding
import com.iflytek.clst.component_main.databinding.MainItemSelectLangBinding
import com.iflytek.ksf.component.Language
import com.iflytek.library_business.dialog.SaferDialogFragment
import com.zfy.kadapter.SelectorTypes
import com.zfy.kadapter.component.KSelectorComponent
import com.zfy.kadapter.extensions.asDataSet
import com.zfy.kadapter.extensions.asModels
import com.zfy.kadapter.extensions.setupAdapter

class SelectLangDialog(
    val block: () -> Unit
) : SaferDialogFragment() {

    /**
     * Row model that pairs the label, written in its own language, with the value passed to
     * setLanguage.
     */
    data class LangToSelect(val text: String, val lang: Language)

    /**
     * Assigned in onCreateView. The click listener reads its context, so it must not be used
     * before the view exists.
     */
    lateinit var bindingView: MainDialogSelectLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // setStyle has to run in onCreate, before the dialog is built, for the no-title flag and
        // the full-screen theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.BusFullScreenDialogStyle)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingView = MainDialogSelectLanguageBinding.inflate(inflater, container, false)
        val list = listOf(
            LangToSelect("中文", Language.ZH),
            LangToSelect("English", Language.EN),
            LangToSelect("日本語", Language.JA),
            LangToSelect("한국어", Language.KO),
            LangToSelect("русский", Language.RU),
            LangToSelect("ไทย", Language.TH),
        )
        val dataSet = asDataSet(asModels(list))
        // The Single selector keeps at most one chosen model, and the binder reads it to decide
        // which row is highlighted.
        val selectComp = KSelectorComponent(SelectorTypes.Single)

        setupAdapter {
            dataSet(dataSet)
            component(selectComp)
            layoutManager(GridLayoutManager(requireContext(), 2))
            // Each LangToSelect row uses the item binding. The binder and the click listener
            // receive the same selector instance, so a selection made on tap shows up on rebind.
            add<LangToSelect, MainItemSelectLangBinding> {
                bind(SelectLangItemBinder(selectComp))
                onClick(SelectLangItemClickListener(selectComp, this@SelectLangDialog))
            }
            attachTo(bindingView.recyclerView)
        }
        return bindingView.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Backing out without a choice closes the host activity, so the startup flow ends there
        // instead of continuing without a language.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to fill the screen in both directions once the view has been
        // created.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
    }

}
