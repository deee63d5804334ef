/*
 * Shows each grammar point as one page: its Chinese translation, an English translation that is
 * hidden when blank, and a nested vertical list of examples. Each page binds its examples to a
 * fresh GrammarExampleAdapter. That inner adapter converts each example's screen text into
 * coloured pinyin text through PinyinTextHelper and hides the English line when it is blank.
 */
package com.iflytek.clst.component_textbook.normal.subject.grammar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.ChooseTextWithGrammarJsonEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.SpaceVerticalDecoration

class TBChooseTextGrammarPageAdapter :
    BaseQuickAdapter<ChooseTextWithGrammarJsonEntity.Grammar, BaseViewHolder>(R.layout.tb_item_choose_text_grammar) {

    override fun convert(holder: BaseViewHolder, item: ChooseTextWithGrammarJsonEntity.Grammar) {
        holder.setText(R.id.contentTv, item.content.translation_zh)
        // The view is only hidden here, and the text is still set on the next line, so a recycled
        // holder shows no stale English once it becomes visible again.
        holder.setGone(R.id.translationContentTv, item.content.translation_en.isBlank())
        holder.setText(R.id.translationContentTv, item.content.translation_en)
        // A new example adapter is created on every bind, so a recycled page swaps in its own
        // adapter rather than reusing the previous page's list.
        val adapter = GrammarExampleAdapter()
        holder.getView<RecyclerView>(R.id.exampleRv).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // With no item animator, replacing the example list shows no change animations.
            itemAnimator = null
            // Recycled pages already carry the spacing decoration
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceVerticalDecoration(10f.dp2pxInt()))
            }
        }
        // The list is replaced in full, so a recycled page never keeps examples from the page it
        // showed before.
        adapter.setList(item.examples)
    }

    inner class GrammarExampleAdapter :
        BaseQuickAdapter<ChooseTextWithGrammarJsonEntity.Grammar.Example, BaseViewHolder>(R.layout.tb_item_grammar_example) {

        override fun convert(holder: BaseViewHolder, item: ChooseTextWithGrammarJsonEntity.Grammar.Example) {
            val contentEntity = PinyinTextHelper.convert(item.screen_cn_text)
            holder.getView<CommonPinyinTextView>(R.id.grammarExampleView).setPinyinText(contentEntity.pinyinText, contentEntity.colorList)
            holder.setGone(R.id.exampleTranslationTv, item.translation_en.isBlank())
            holder.setText(R.id.exampleTranslationTv, item.translation_en)
        }
    }

}
