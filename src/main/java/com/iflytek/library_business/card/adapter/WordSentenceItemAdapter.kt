/*
 * Binds each scored word or sentence result into one list row. The row works like the pinyin
 * adapter's row, but its content is HTML parsed from displayXmlContent, it has no sample words or
 * sentences, and its reference-audio button is never hidden. BaseQuickAdapter calls convert once
 * per row, and only the wrapped item is read. The button drawables follow audioBtnStatus and
 * recordPlayBtnStatus, so changing those fields only shows once the row is rebound. Taps on the
 * buttons and the picture reach the host through the child-click ids registered in init.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.helper.BadGrade
import com.iflytek.library_business.helper.GoodGrade
import com.iflytek.library_business.helper.GradeUtils
import com.iflytek.library_business.helper.StandardGrade
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.widget.result.CommonResultEntity
import java.io.File

class WordSentenceItemAdapter : BaseQuickAdapter<CommonResultEntity<CommonWordSentenceItemEntity>,
        BaseViewHolder>(R.layout.bus_result_item_word_sentence) {

    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonWordSentenceItemEntity>) {
        item.let { convertItem ->
            val wsItem = convertItem.item
            val convertInfoItemInfo = convertItem.itemInfo
            // The bus_question_index format string receives the item id, so id 5 fills its
            // placeholder with 5.
            holder.setText(
                R.id.tvItemIndex,
                String.format(
                    getString(R.string.bus_question_index),
                    wsItem.id
                )
            )
            // parseHtml turns the markup in displayXmlContent into the displayed text, so any
            // styling in it is kept.
            holder.setText(R.id.tvItemContent, parseHtml(wsItem.displayXmlContent))
            holder.setText(R.id.tvItemScore, wsItem.totalScore.toString())
            // A blank path makes the picture GONE. Otherwise the picture is made VISIBLE again and
            // loaded from the file, which matters for a recycled row that was hidden earlier.
            if (wsItem.itemPicPath.isBlank()) {
                holder.setGone(R.id.bus_item_image, true)
            } else {
                holder.setVisible(R.id.bus_item_image, true)
                context.let {
                    loadImageWithFile(
                        it,
                        File(wsItem.itemPicPath),
                        holder.getView(R.id.bus_item_image)
                    )
                }
            }

            // The grade type that checkGradeLevel returns for totalScore chooses one of three
            // backgrounds for the score label.
            when (GradeUtils.checkGradeLevel(wsItem.totalScore)) {
                is GoodGrade -> {
                    holder.setBackgroundResource(
                        R.id.tvItemScore,
                        R.drawable.bus_bg_common_wsitem_evaluated_result_good
                    )
                }

                is StandardGrade -> {
                    holder.setBackgroundResource(
                        R.id.tvItemScore,
                        R.drawable.bus_bg_common_wsitem_evaluated_result_notbad
                    )
                }

                is BadGrade -> {
                    holder.setBackgroundResource(
                        R.id.tvItemScore,
                        R.drawable.bus_bg_common_wsitem_evaluated_result_bad
                    )
                }
            }

            // The audio button shows even when there is no reference audio path. Codes 0, 1 and 3
            // select the static, playing and pause drawables, and other codes set nothing.
            when (wsItem.audioBtnStatus) {
                0 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_audio_play,
                        R.drawable.bus_ic_result_page_audio_static_play_btn
                    )
                }

                1 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_audio_play,
                        R.drawable.bus_ic_result_page_audio_playing_btn
                    )
                }

                3 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_audio_play,
                        R.drawable.bus_ic_result_page_audio_pause_btn
                    )
                }
            }

            // The record button uses its own codes, 0, 4 and 6, for the static, playing and pause
            // drawables.
            when (wsItem.recordPlayBtnStatus) {
                0 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_record_play,
                        R.drawable.bus_ic_result_page_record_static_play_btn
                    )
                }

                4 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_record_play,
                        R.drawable.bus_ic_result_page_record_playing_btn
                    )
                }

                6 -> {
                    holder.setBackgroundResource(
                        R.id.bus_item_record_play,
                        R.drawable.bus_ic_result_page_record_pause_btn
                    )
                }
            }
        }
    }

    /**
     * With these ids registered, taps on the play buttons and the picture go to the adapter's
     * child-click listener and not to the row click.
     */
    init {
        addChildClickViewIds(R.id.bus_item_audio_play, R.id.bus_item_record_play, R.id.bus_item_image)
    }
}
