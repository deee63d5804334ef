/*
 * Shows a word list with header rows and word rows. Word rows get alternating backgrounds and a
 * speaker icon, which is animated only on the row marked as playing. Callers mark playback with
 * playingSpeaker, which redraws one row, and clear it with reset, which redraws every row. Taps on
 * the speaker button are reported as child clicks.
 */
package com.iflytek.library_business.card.pinyin.passage

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.utils.showGif
import com.iflytek.library_business.utils.showStaticGif
import pl.droidsonroids.gif.GifImageView

/**
 * @名称： ErrorWordAdapter
 * @描述： 生词表
 */
class ErrorWordAdapter :
    BaseMultiItemQuickAdapter<ErrorWordEntity, BaseViewHolder>() {


    /**
     * These values are matched against ErrorWordEntity.itemType. Header rows get no binding in
     * convert.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_CONTENT = 2
    }


    /**
     * 正在播放
     */
    private var mIsPlaying = false

    /**
     * 当前点击项的位置
     */
    private var mCurrentClickPos = -1

    /**
     * Registering errorWordsPlayBtn lets taps on the speaker reach the adapter's child-click
     * listener rather than the item-click listener.
     */
    init {
        addChildClickViewIds(R.id.errorWordsPlayBtn)
        addItemType(TYPE_HEADER, R.layout.bus_item_pinyin_errorwords_header)
        addItemType(TYPE_CONTENT, R.layout.bus_item_pinyin_errorwords)
    }

    override fun convert(holder: BaseViewHolder, item: ErrorWordEntity) {
        if (holder.itemViewType == TYPE_CONTENT) {

            // The adapter position counts header rows too. With a header at 0, the first word sits
            // at 1 and is white, and the second word at 2 is grey.
            val bg = if ((holder.adapterPosition) % 2 == 0) R.color.bus_color_grey1 else R.color.common_white
            holder.getView<ConstraintLayout>(R.id.ewbg)
                .setBackgroundResource(bg)
            holder.setText(R.id.errorWordTv, item.content)
            val playbtn = holder.getView<GifImageView>(R.id.errorWordsPlayBtn)
            // The position and the flag must both match. After playingSpeaker(pos, false) the
            // position is kept, but the row reverts to the static icon.
            if (holder.adapterPosition == mCurrentClickPos && mIsPlaying) {
                showGif(
                    playbtn.context,
                    R.drawable.bus_bg_common_result_error_words_speaker_gif,
                    playbtn
                )
            } else {
                showStaticGif(
                    playbtn.context,
                    R.drawable.bus_bg_common_result_error_words_speaker,
                    playbtn
                )
            }
        }
    }


    /**
     *  是否正在播放
     */
    fun playingSpeaker(pos: Int, isPlaying: Boolean) {
        // Only the row at pos is rebound. A row marked earlier keeps its drawn icon until it is
        // rebound or reset runs.
        mCurrentClickPos = pos
        mIsPlaying = isPlaying
        notifyItemChanged(pos)
    }

    /**
     *  清空状态
     */
    fun reset() {
        // -1 matches no adapter position, so after the full redraw every row shows the static
        // icon.
        mIsPlaying = false
        mCurrentClickPos = -1
        notifyDataSetChanged()
    }
}
