/*
 * Shows a single-choice list of app languages, preselects the one in use and applies a new choice
 * after a confirmation dialog. initView sets up the top bar with a done action, then setup builds
 * the language list for the region and binds rows to the shared selector. The same selector marks
 * the row matching LanguageKt.language. The done action reads that selector, sets the language,
 * posts a global config-change event and closes the screen.
 */
package com.iflytek.clst.component_main.usersetting.v2.language

import android.content.Intent
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityLanguageSettingBinding
import com.iflytek.clst.component_main.databinding.MainItemLanguageSettingBinding
import com.iflytek.ksf.component.DialogKt
import com.iflytek.ksf.component.Language
import com.iflytek.ksf.component.LanguageKt
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.SelectorTypes
import com.zfy.kadapter.component.KSelectorComponent
import com.zfy.kadapter.extensions.asModels
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit
import com.zfy.kadapter.extensions.viewTypeOf

class LanguageSettingActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: BaseActivity) {
            activity.startActivity(Intent(activity, LanguageSettingActivity::class.java))
        }
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    /**
     * Pairs the label shown in a row with the Language applied when the choice is confirmed.
     */
    data class LangToSelect(val text: String, val lang: Language)

    private val bindingView by lazy {
        MainActivityLanguageSettingBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(R.string.main_sys_language)
        showRightTitle(true)
        setRightTitle(R.string.bus_done)
        setRightTitleClickEvent {
            setNewLanguage()
        }
        setup()
        showContent(bindingView.root)
    }

    private val dataSet = dataSetOf()
    /**
     * Shared by row binding, row clicks and setNewLanguage, so the checked icon and the applied
     * language come from one selection state.
     */
    internal val selectComp = KSelectorComponent(SelectorTypes.Single)

    private fun setup() {
        // The Korean region only offers Chinese and Korean
        val list =
            if (AppConfigManager.config.region == Region.Ko) listOf(
                LangToSelect("中文", Language.ZH),
                LangToSelect("한국어", Language.KO)
            ) else listOf(
                LangToSelect("中文", Language.ZH),
                LangToSelect("English", Language.EN),
                LangToSelect("日本語", Language.JA),
                LangToSelect("한국어", Language.KO),
                LangToSelect("русский", Language.RU),
                LangToSelect("ไทย", Language.TH),
            )
        dataSet.submit {
            addAll(list.asModels())
        }
        setupAdapter {
            val vt = viewTypeOf()
            classViewTypeRegistry[LangToSelect::class.java] = vt
            val bind = KSubTypeBind<LangToSelect, MainItemLanguageSettingBinding>(MainItemLanguageSettingBinding::class.java)
            // Clicks on a row closer together than 400 ms are debounced.
            bind.config { clickDebounceMs = 400 }
            bind.bind {
                binding.languageTv.text = item.text
                // The icon is recomputed from selectComp on every bind, so a row's look follows
                // the selector rather than anything stored in LangToSelect.
                binding.statusIv.setImageResource(
                    if (selectComp.isSelected(model)) R.drawable.bus_icon_common_selected else R.drawable.bus_icon_common_unselected
                )
            }
            bind.onClick {
                selectComp.select(model)
            }
            addTypeInternal(bind.build(), vt)
            addComponent(selectComp)
            attachTo(dataSet, bindingView.languageRv, linearLayoutManagerOf())
        }
        // Runs after attachTo so the adapter and selector are wired. If the current language is
        // not in the list, such as EN in the Korean region, no row is selected.
        dataSet.snapshot().firstOrNull {
            return@firstOrNull (it.data as LangToSelect).lang == LanguageKt.language
        }?.let {
            selectComp.select(it)
        }
    }

    private fun setNewLanguage() {
        DialogKt.confirm(R.string.main_change_lang, R.string.base_confirm, R.string.bus_str_cancel) {
            // With no selected row, current() gives null, so confirming changes nothing and the
            // screen stays open.
            val model = selectComp.current()
            (model?.data as? LangToSelect)?.let {
                LanguageKt.setLanguage(this, it.lang)
                // Posted after setLanguage, so listeners of this event already see the new
                // language.
                LiveEventBus.get<NoneParamsMsgEvent>("global_msg_config_change").post(NoneParamsMsgEvent)
                finishCurrent()
            }
        }
    }

}
