/*
 * Binds a speaking card whose content arrives as phonetic XML. The content goes to a
 * PhoneticTextView in the KAITI typeface with per-character taps turned on. Each tap is forwarded
 * to a listener held by the adapter, and the score badge, translation and part of speech are bound
 * as in the other card adapters.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.TypefaceKt
import com.iflytek.ksf.component.phonetic.PhoneticCharacter
import com.iflytek.ksf.component.phonetic.PhoneticTextView
import com.iflytek.ksf.component.phonetic.PhoneticWord
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity

class PinyinWordOrSentenceAdapterV2 :
    AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_sentence_v2) {

    /**
     * The listener is read only when a character is tapped, so it can be set or cleared before or
     * after rows are bound. When it is null, taps do nothing.
     */
    private var mCharacterClickListener: ((PhoneticWord, PhoneticCharacter) -> Unit)? = null

    fun setCharacterClickListener(characterClickListener: ((PhoneticWord, PhoneticCharacter) -> Unit)?) {
        mCharacterClickListener = characterClickListener
    }

    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<PhoneticTextView>(R.id.busSContentTv).also {
            it.typeface = TypefaceKt.KAITI
            it.setPhonetic(item.displayXmlContent)
            it.isCharacterClickable = true
            // The lambda reads the field on every tap instead of capturing its current value. A
            // listener set later therefore also reaches rows that are already bound.
            it.setOnCharacterClickListener { word, character ->
                mCharacterClickListener?.invoke(word, character)
            }
        }

        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }

        holder.setGone(R.id.busSTransTv, item.translation.isBlank())
        holder.setText(R.id.busSTransTv, item.translation)

        holder.setGone(R.id.busPartOfSpeechTv, item.partOfSpeech.isBlank())
        holder.setText(R.id.busPartOfSpeechTv, item.partOfSpeech)
    }
}
