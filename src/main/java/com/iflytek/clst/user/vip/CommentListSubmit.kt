/*
 * Submit callback that takes the box's comments, wraps them as KModel entries with asModels, and
 * appends them to the list the data set passes in.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemCommentBoxBinding
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.KModel
import com.zfy.kadapter.extensions.asModels

class CommentListSubmit(
    private val entry: AdapterItem<CommentBox, UserVipItemCommentBoxBinding>
) : (ArrayList<KModel>) -> Unit {
    override fun invoke(submit: ArrayList<KModel>) {
        submit.addAll(entry.item.comments.asModels())

    }
}
