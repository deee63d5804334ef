/*
 * Binds the wizard's chat-style list and picks a layout by item type: 1 is a left bubble, 2 a
 * right bubble, 3 an evaluation result and 4 a bottom button. Each branch checks the item's class
 * and returns without binding if it does not match. The result branch colours the score by band
 * and joins the non-blank analysis reports. It also fills a nested three-column grid of error
 * words, whose audio paths getAudio looks up in the item's word list. Tapping a word passes its
 * audio path to the playAudio callback captured when that grid was first set up, and the button
 * branch runs the KoWizardButtonItem's action on click.
 */
package com.iflytek.clst.component_ko.main.wizard

import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.WizardData
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.GridSpacingItemDecoration

class KoWizardBubbleListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {
    /**
     * The type ids registered here must match the itemType values set on the items;
     * KoWizardButtonItem defaults to 4.
     */
    init {
        addItemType(1, R.layout.ko_item_wizard_bubble_left)
        addItemType(2, R.layout.ko_item_wizard_bubble_right)
        addItemType(3, R.layout.ko_item_wizard_bubble_evaluator_result)
        addItemType(4, R.layout.ko_item_wizard_bottom_button)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            1 -> {
                // The view type comes from itemType, so an item of another class returns early and
                // leaves the recycled view showing its previous content.
                if (item !is KoWizardBubbleItem) return
                val pyTv = holder.getView<CommonPinyinTextView>(R.id.leftBubblePy)
                val py = item.pyContent
                // With pinyin, the plain text view is cleared so that only the pinyin shows;
                // without it, the pinyin view is reset to empty lists so a recycled holder shows
                // no stale pinyin.
                if (py != null) {
                    holder.setText(R.id.leftBubbleTv, "")
                    pyTv.setPinyinText(py.pinyinText,py.colorList)
                } else {
                    pyTv.setPinyinText(ArrayList(), emptyList())
                    holder.setText(R.id.leftBubbleTv, item.content)
                }
                // A blank translation hides the translation row.
                holder.setGone(R.id.translateTv, item.translator.isBlank())
                holder.setText(R.id.translateTv, item.translator)
            }
            2 -> {
                if (item !is KoWizardBubbleItem) return
                // The audio icon shows only when an audio path is set.
                holder.setGone(R.id.audioIv, item.audioPath.isBlank())
                holder.setText(R.id.rightBubbleTv, item.content)
            }
            3 -> {
                if (item !is KoWizardBubbleResultItem) return
                val evaluateContent = holder.getView<CommonPinyinTextView>(R.id.evaluateContent)
                evaluateContent.setPinyinText(item.pyContent.pinyinText,item.pyContent.colorList)
                holder.setText(R.id.evaluateTranslate, item.translator)
                // Score bands: below 60 uses the bad colour, 60 to 79 the warning colour, and 80
                // or above the good colour and also shows ko_imageview; for example, 75 gets the
                // warning colour with the image hidden.
                if (item.score < 60) {
                    holder.setVisible(R.id.ko_imageview,false)
                    holder.setTextColorRes(R.id.scoreTv, R.color.common_bad)
                } else if (item.score < 80) {
                    holder.setVisible(R.id.ko_imageview,false)
                    holder.setTextColorRes(R.id.scoreTv, R.color.common_warning)
                } else {
                    holder.setVisible(R.id.ko_imageview,true)
                    holder.setTextColorRes(R.id.scoreTv, R.color.common_good)
                }
                holder.setText(R.id.scoreTv, item.score.toString())
                // The analysis title, label and content are hidden together unless at least one of
                // the three reports has text.
                val hasAiAnalysis =
                    item.aiAnalysis.smReport.isNotBlank()
                            || item.aiAnalysis.ymReport.isNotBlank()
                            || item.aiAnalysis.toneReport.isNotBlank()
                holder.setGone(R.id.aiAnalysisTv, !hasAiAnalysis)
                holder.setGone(R.id.fayin_yv, !hasAiAnalysis)
                holder.setGone(R.id.aiAnalysisContent,!hasAiAnalysis)
                // Non-blank reports are joined in smReport, ymReport, toneReport order, with a
                // newline after each of the first two; for example, if only smReport is set, the
                // result is its text followed by a trailing newline.
                val aiAnalysisTxt = StringBuilder()
                if (item.aiAnalysis.smReport.isNotBlank()) {
                    aiAnalysisTxt.append(item.aiAnalysis.smReport).append("\n")
                }
                if (item.aiAnalysis.ymReport.isNotBlank()) {
                    aiAnalysisTxt.append(item.aiAnalysis.ymReport).append("\n")
                }
                if (item.aiAnalysis.toneReport.isNotBlank()) {
                    aiAnalysisTxt.append(item.aiAnalysis.toneReport)
                }
                holder.setText(R.id.aiAnalysisContent, aiAnalysisTxt.toString())
                val hasErrorWords = item.aiAnalysis.result.error_words.isNotEmpty()
                // setVisible keeps the layout space when hidden, unlike the setGone calls above.
                holder.setVisible(R.id.hintTv, hasErrorWords)
                holder.setVisible(R.id.aiIntroduceTv, hasErrorWords)
                //表现不佳的单词
                val wordsRv = holder.getView<RecyclerView>(R.id.wordsRv)
                // A null layoutManager marks a nested list that is not set up yet. The adapter,
                // grid and spacing decoration are attached only once per view, so rebinding does
                // not stack decorations, and the click callback stays the one from that first
                // bind.
                if (wordsRv.layoutManager == null) {
                    wordsRv.adapter = WordAdapter(item.playAudio)
                    wordsRv.layoutManager = GridLayoutManager(wordsRv.context, 3)
                    wordsRv.addItemDecoration(
                        GridSpacingItemDecoration(3, dp2pxInt(10f), false)
                    )
                }
                // Each bind replaces the grid's list with one KoWizardWordItem per error word,
                // using an empty audio path when getAudio finds no match.
                val adapter = wordsRv.adapter as? WordAdapter
                adapter?.setList(item.aiAnalysis.result.error_words.map {
                        word ->
                    val audio = getAudio(item.words, word) ?: ""
                    KoWizardWordItem(audio, word)
        })
            }
            4 -> {
                if (item !is KoWizardButtonItem) return
                // The click listener is set again on each bind and invokes the item, which runs
                // its action.
                holder.getView<Button>(R.id.startBtn).onClick {
                    item()
                }
            }
        }
    }

    /**
     * Forwards the tapped word's audio path, which may be empty, to wordClick.
     */
    inner class WordAdapter(wordClick:(path:String) -> Unit) :
        BaseQuickAdapter<KoWizardWordItem, BaseViewHolder>(R.layout.ko_item_wizard_bubble_result_word) {
        init {
            setOnItemClickListener{ _, _, position ->
            wordClick(getItem(position).audioPath)
            }
        }
        override fun convert(holder: BaseViewHolder, item: KoWizardWordItem) {
            holder.setText(R.id.wordTv, item.word)
        }
    }

    /**
     * Returns the audio_file of the first word whose content equals word exactly, or null when
     * none matches, including when the list is empty.
     */
    fun getAudio(words: List<WizardData.Word>, word: String): String? {
        val item = words.firstOrNull {
            it.content == word
        }
        return item?.audio_file
    }

}
