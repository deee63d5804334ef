/*
 * Binds one question per pager page. Each holder's CommonChoiceGroupView gets its adapter, layout
 * and listener once, when the holder is created, and convert then gives it the item's answers.
 * convert shows the prompt as text, an audio button or a picture, depending on questionType.
 * Clicks on the audio button and the picture go to the host's child-click listener, and a chosen
 * answer goes out through onAnswerChoice.
 */
package com.iflytek.library_business.card.character_choice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.iflytek.library_business.R
import com.iflytek.library_business.card.AnswerBean
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.choicer.CommonChoiceGroupView
import java.io.File

class CommonCCChallengeAdapter :
    BaseQuickAdapter<CommonCharacterChoiceCardEntity, BaseViewHolder>(R.layout.bus_adapter_character_choice) {

    init {
        // Registering these ids is what lets setOnItemChildClickListener receive their clicks.
        addChildClickViewIds(R.id.audioBtn, R.id.pictureIv)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.getView<CommonChoiceGroupView>(R.id.choiceGroup)
            .setAdapter(CharacterChoiceGroupAdapter())
            .setLayoutManager(FlexboxLayoutManager(context).apply {
                // Options sit in one row with no wrapping and spread across the full width.
                this.flexWrap = FlexWrap.NOWRAP
                this.flexDirection = FlexDirection.ROW
                this.alignItems = AlignItems.STRETCH
                this.justifyContent = JustifyContent.SPACE_BETWEEN
            })
            .setChoiceListener { entity, chosenAnswer, _ ->
                if (entity is CommonCharacterChoiceCardEntity) {
                    onAnswerChoice?.invoke(entity, chosenAnswer)
                }
            }
            .isCancelable(false)
            .isMultipleChoice(false)

    }

    override fun convert(holder: BaseViewHolder, item: CommonCharacterChoiceCardEntity) {
        holder.getView<CommonChoiceGroupView>(R.id.choiceGroup).apply {
            setChoiceList(item.answers, item)
        }
        // All three prompt views are hidden first so a recycled holder drops the previous
        // question's type. An unrecognized questionType leaves all three hidden and typeTv as it
        // was.
        holder.setGone(R.id.contentTv, true)
        holder.setGone(R.id.audioBtn, true)
        holder.setGone(R.id.pictureIv, true)
        //根据类型类型显示题干、音频、图片:
        when (item.questionType) {
            "choice-by-text" -> {
                holder.setGone(R.id.contentTv, false)
                holder.getView<CommonPinyinTextView>(R.id.contentTv)
                    .setPinyinText(
                        item.displayContent.pinyinText,
                        item.displayContent.colorList
                    )
                holder.setText(R.id.typeTv, R.string.bus_choice_to_filling)
            }
            "choice-by-audio" -> {
                holder.setGone(R.id.audioBtn, false)
                holder.setText(R.id.typeTv, R.string.bus_choice_by_audio)
            }
            "choice-by-image" -> {
                holder.setGone(R.id.pictureIv, false)
                holder.setText(R.id.typeTv, R.string.bus_choice_by_img)
                // The picture is loaded from a local file path, unlike the audio, which is parsed
                // as a Uri.
                context.loadImageWithFile(
                    File(item.itemPicPath),
                    holder.getView(R.id.pictureIv)
                )
            }
        }
    }

    /**
     * Stays null until the host fragment assigns it, and is called from the choice listener of
     * every page.
     */
    var onAnswerChoice: ((CommonCharacterChoiceCardEntity, AnswerBean) -> Unit)? = null
}
