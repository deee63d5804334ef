/*
 * Loads a comment image into the item's image view, from a URL built from the configured S3
 * resource prefix and the entity's content.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.CommEntity
import com.iflytek.clst.user.databinding.UserVipItemCommentBinding
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.utils.setImageUrl
import com.zfy.kadapter.AdapterItem

object CommentItemBinder : (AdapterItem<CommEntity, UserVipItemCommentBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<CommEntity, UserVipItemCommentBinding>) {
        bind.binding.contentIv.setImageUrl(
            AppConfigManager.config.s3ResPrefixUrl + bind.item.content
        )
    }
}
