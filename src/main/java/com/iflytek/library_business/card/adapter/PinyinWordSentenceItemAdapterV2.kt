/*
 * Binds each scored word or sentence result into one list row, showing its index, pinyin text with
 * per-syllable colours, a score with a grade-coloured background, an optional picture, optional
 * sample words and sentences, and two play buttons. BaseQuickAdapter calls convert once per row
 * with a CommonResultEntity, and only its item is read. The play-button drawables are chosen from
 * audioBtnStatus and recordPlayBtnStatus, so after those fields change, the row must be rebound
 * for the buttons to update. Taps on the two buttons and the picture are reported to the host
 * through child-click ids registered in init.
 */
package com.iflytek.library_business.card.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.helper.BadGrade
import com.iflytek.library_business.helper.GoodGrade
import com.iflytek.library_business.helper.GradeUtils
import com.iflytek.library_business.helper.StandardGrade
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.result.CommonResultEntity
import java.io.File

class PinyinWordSentenceItemAdapterV2 :
    BaseQuickAdapter<CommonResultEntity<CommonWordSentenceItemEntity>, BaseViewHolder>(
        R.layout.bus_result_item_pinyin_word
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: CommonResultEntity<CommonWordSentenceItemEntity>
    ) {
        item.let { convertInfo ->
            val commonWordItem = convertInfo.item
            val convertInfoItemInfo = convertInfo.itemInfo
            // The bus_question_index format string is filled with the item id, so id 3 yields that
            // string with 3 put in its placeholder.
            holder.setText(
                R.id.tvItemIndex,
                String.format(
                    getString(R.string.bus_question_index),
                    commonWordItem.id
                )
            )
            val tvTxtContent = holder.getView<CommonPinyinTextView>(R.id.tvTxtContent)
            holder.setText(R.id.tvItemScore, commonWordItem.totalScore.toString())
            tvTxtContent.setPinyinText(
                commonWordItem.displayContent.pinyinText,
                commonWordItem.displayContent.colorList
            )
            // Both sizes are converted from dp to pixels, so they scale with screen density.
            tvTxtContent.setTextSize(dp2pxInt(30f), dp2pxInt(12f))
            // A blank path, empty or whitespace only, makes the picture GONE, so it takes no
            // space. Any other path shows it and loads the file into it.
            if (commonWordItem.itemPicPath.isBlank()) {
                holder.setGone(R.id.bus_item_image, true)
            } else {
                holder.setGone(R.id.bus_item_image, false)
                // context is the adapter's own context, which loadImageWithFile needs to load the
                // picture.
                context.let {
                    val imageView = holder.getView<ImageView>(R.id.bus_item_image)
                    loadImageWithFile(
                        it,
                        File(commonWordItem.itemPicPath),
                        imageView
                    )
                }
            }

            val sampleWords = commonWordItem.sampleWords
            val sampleSentences = commonWordItem.sampleSentences
            // Visibility depends only on whether pinyinText is null or empty. The text below is
            // still set whenever the object is non-null, even if its view is hidden.
            holder.setGone(R.id.sampleWords, sampleWords?.pinyinText.isNullOrEmpty())
            holder.setGone(R.id.sampleSentences, sampleSentences?.pinyinText.isNullOrEmpty())
            if (sampleWords != null) {
                val sampleWordContent = holder.getView<CommonPinyinTextView>(R.id.sampleWordContent)
                sampleWordContent.setPinyinText(
                    sampleWords.pinyinText,
                    sampleWords.colorList
                )
            }
            if (sampleSentences != null) {
                val sampleSentenceContent = holder.getView<CommonPinyinTextView>(R.id.sampleSentenceContent)
                sampleSentenceContent.setPinyinText(
                    sampleSentences.pinyinText,
                    sampleSentences.colorList
                )
            }

            // checkGradeLevel sorts totalScore into one of three grade types, and each type gives
            // the score label its own background.
            when (GradeUtils.checkGradeLevel(commonWordItem.totalScore)) {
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

            // 标准答案的音频
            if (commonWordItem.contentAudioPath.isBlank()) {
                // With no reference audio path, the play button is removed entirely rather than
                // shown in a disabled state.
                holder.setGone(R.id.bus_item_audio_play, true)
            } else {
                holder.setGone(R.id.bus_item_audio_play, false)
                // Status 0 shows the static drawable, 1 the playing drawable and 3 the pause
                // drawable. Other values set no background here.
                when (commonWordItem.audioBtnStatus) {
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
            }
            // 作答的音频
            when (commonWordItem.recordPlayBtnStatus) {
                // The record button is never hidden. Codes 0, 4 and 6 pick the static, playing and
                // pause drawables, and this set of codes differs from the reference audio's 0, 1
                // and 3.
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
     * Registering these ids makes BaseQuickAdapter send taps on these views to its child-click
     * listener instead of treating them as a row click.
     */
    init {
        addChildClickViewIds(R.id.bus_item_audio_play, R.id.bus_item_record_play, R.id.bus_item_image)
    }
}
