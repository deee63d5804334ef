package com.iflytek.library_business.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.iflytek.library_business.language.Language
import com.iflytek.library_business.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * A popup listing languages to choose from. Each row shows [LanguageItem.displayText]; tapping
 * one closes the popup and hands that item to the click listener.
 */
class CommonChooseLanguagePopupView(context: Context) : BottomPopupView(context) {

    /** A language, the text of its row and the (short) text the caller shows once it is chosen. */
    data class LanguageItem(
        val language: Language,
        @StringRes val displayText: Int,
        @StringRes val returnText: Int
    )

    private var items: List<LanguageItem> = emptyList()
    private var itemClickListener: ((LanguageItem) -> Unit)? = null

    fun setListData(items: List<LanguageItem>) {
        this.items = items
    }

    fun setItemClickListener(listener: (LanguageItem) -> Unit) {
        itemClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.bus_popup_choose_language

    override fun onCreate() {
        val list = findViewById<LinearLayout>(R.id.bus_language_list) ?: return
        val padding = (16 * resources.displayMetrics.density).toInt()
        list.removeAllViews()
        for (item in items) {
            list.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setText(item.displayText)
                setTextColor(ContextCompat.getColor(context, R.color.common_title))
                setOnClickListener {
                    itemClickListener?.invoke(item)
                    dismiss()
                }
            })
        }
    }
}
