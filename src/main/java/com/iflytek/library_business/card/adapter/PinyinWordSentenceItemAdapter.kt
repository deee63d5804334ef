/*
 * Binds one row of a results list, where each CommonResultEntity wraps a
 * CommonWordSentenceItemEntity. The row shows the question index, a score whose background follows
 * the grade level, sized pinyin text, an optional picture and optional sample rows. It also shows
 * audio and recording play buttons whose images follow numeric status fields. Playback state lives
 * on the item itself, so a row switches button images only after its status field changes and the
 * row is bound again.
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

class PinyinWordSentenceItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonWordSentenceItemEntity>, BaseViewHolder>(R.layout.bus_result_item_pinyin_word) {

    init {
        // Registering these three ids makes BaseQuickAdapter report taps on the audio, recording
        // and picture views through its item child click listener.
        addChildClickViewIds(
            R.id.bus_item_audio_play,
            R.id.bus_item_record_play,
            R.id.bus_item_image
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CommonResultEntity<CommonWordSentenceItemEntity>
    ) {

        val data = item.item
        val itemInfo = item.itemInfo

        // The index label is built by formatting data.id with the bus_question_index string
        // resource.
        holder.setText(
            R.id.tvItemIndex,
            String.format(getString(R.string.bus_question_index), data.id)
        )

        val pinyinTextView = holder.getView<CommonPinyinTextView>(R.id.tvTxtContent)

        holder.setText(
            R.id.tvItemScore,
            data.totalScore.toString()
        )

        pinyinTextView.setPinyinText(
            data.displayContent.pinyinText,
            data.displayContent.colorList
        )

        // 参数依次为文字字号、拼音字号
        pinyinTextView.setTextSize(
            if (data.onlyPinyin) {
                // The character size is 0 for pinyin-only items, 30dp for "read_word" and 17dp
                // otherwise. The pinyin size is 0 whenever showPinyin is false. Otherwise it is
                // 17dp for pinyin-only or "read_word" items and 12dp for the rest. For example, a
                // sentence with showPinyin true gets (17dp, 12dp), and a pinyin-only word gets (0,
                // 17dp).
                0
            } else {
                if (data.category == "read_word") {
                    30F.dp2pxInt()
                } else {
                    17F.dp2pxInt()
                }
            },
            if (!data.showPinyin){
                0
            }else{
                if (data.onlyPinyin) {
                    17F.dp2pxInt()
                } else {
                    if (data.category == "read_word") {
                        17F.dp2pxInt()
                    } else {
                        12F.dp2pxInt()
                    }
                }
            }
        )

        // 图片
        if (data.itemPicPath.isBlank()) {
            // A blank itemPicPath hides the picture. A non-blank path shows it and loads that file
            // with the adapter's context.
            holder.setGone(R.id.bus_item_image, true)
        } else {
            holder.setGone(R.id.bus_item_image, false)
            loadImageWithFile(
                context,
                File(data.itemPicPath),
                holder.getView<ImageView>(R.id.bus_item_image)
            )
        }

        // Each sample row is hidden when its entry or its pinyinText is null or empty. Its content
        // view is rebound only for non-null entries.
        holder.setGone(R.id.sampleWords, data.sampleWords?.pinyinText.isNullOrEmpty())
        holder.setGone(R.id.sampleSentences, data.sampleSentences?.pinyinText.isNullOrEmpty())

        data.sampleWords?.let {
            holder.getView<CommonPinyinTextView>(R.id.sampleWordContent).setPinyinText(it.pinyinText,it.colorList)
        }

        data.sampleSentences?.let {
            holder.getView<CommonPinyinTextView>(R.id.sampleSentenceContent).setPinyinText(it.pinyinText,it.colorList)
        }

        // GradeUtils decides the grade from totalScore, and only the three grade types matched
        // here set a background on the score badge.
        when (GradeUtils.checkGradeLevel(data.totalScore)) {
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

        // 音频item回放相关按钮状态显示
        if (data.contentAudioPath.isBlank()) {
            // An item with no content audio path has its audio button hidden.
            holder.setGone(R.id.bus_item_audio_play, true)
        } else {
            holder.setGone(R.id.bus_item_audio_play, false)
            // Status 0, 1 and 3 select the static, playing and pause images. Any other value keeps
            // the background the view already has.
            when (data.audioBtnStatus) {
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

        // The recording button is never hidden here. Status 0, 4 and 6 select its static, playing
        // and pause images, and other values keep the current background.
        when (data.recordPlayBtnStatus) {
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
