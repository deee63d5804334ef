/*
 * Binds each saved translation log entry to a row showing its text.
 */
package com.iflytek.clst.component_skillup.skillup.translate

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.db.TranslateLogEntity

/** The recently translated texts; tapping one translates it again. */
class TranslateLogAdapter : BaseQuickAdapter<TranslateLogEntity, BaseViewHolder>(R.layout.su_item_translate_log) {
    override fun convert(holder: BaseViewHolder, item: TranslateLogEntity) {
        // A null content becomes an empty string, so that row shows blank.
        holder.setText(R.id.logContentTv, item.content.orEmpty())
    }
}
