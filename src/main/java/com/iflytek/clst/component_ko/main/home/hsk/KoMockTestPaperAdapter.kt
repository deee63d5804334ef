/*
 * Binds each mock paper to a row with a title, a cover image and a completion tag. The title
 * prefers a translated name parsed from JSON in nameTrans, and the tag's text, colour and
 * visibility depend on emulatePaperStatus.
 */
package com.iflytek.clst.component_ko.main.home.hsk

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.PaperEntity
import com.iflytek.clst.question.QuestionLangEntity
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.string
import com.iflytek.library_business.utils.JsonParser
import com.iflytek.library_business.utils.loadImageWithUrl

class KoMockTestPaperAdapter :
    BaseQuickAdapter<PaperEntity, BaseViewHolder>(R.layout.ko_item_mock_test_paper) {
    override fun convert(holder: BaseViewHolder, item: PaperEntity) {
        // The first row hides its divider, so lines appear only between papers.
        if (holder.layoutPosition == 0) {
            holder.setVisible(R.id.dividerLine, false)
        } else {
            holder.setVisible(R.id.dividerLine, true)
        }
        item.nameTrans?.let {
            // A blank nameTrans skips parsing; any non-blank value is parsed as QuestionLangEntity
            // JSON.
            val objEntity = if (it.isBlank()) null else JsonParser.gson.fromJson(it, QuestionLangEntity::class.java)

            // Uses the translated text when it is non-blank and falls back to item.name otherwise;
            // a null nameTrans also falls back to item.name.
            holder.setText(R.id.paperTitleTv, objEntity?.text()?.takeIf { it.isNotBlank() } ?: item.name ?: item.name)
        } ?: holder.setText(R.id.paperTitleTv, item.name)
        item.iconUrl?.let {
            loadImageWithUrl(context, it, holder.getView<ImageView>(R.id.paperCoverIv))
        }
        // Status 0 shows the unfinished tag and status 1 shows the score over full marks, each in
        // its own colour; any other value hides the tag but keeps its space.
        when (item.emulatePaperStatus) {
            0 -> {
                holder.setGone(R.id.paperStatusTv, false)
                holder.setText(R.id.paperStatusTv, R.string.ko_no_complete_tag.getString())
                holder.setTextColorRes(R.id.paperStatusTv,R.color.ko_paper_unfinished)
            }
            1 -> {
                holder.setGone(R.id.paperStatusTv, false)
                holder.setText(
                    R.id.paperStatusTv,
                    string(R.string.ko_paper_complete_tag, item.emulateScoreTotal?.toInt(),item.scoreFull?.toInt())
                )
                holder.setTextColorRes(R.id.paperStatusTv,R.color.ko_paper_completed)
            }
            else -> {
                holder.setVisible(R.id.paperStatusTv, false)
            }
        }
    }
}
