/*
 * Binds a comment box by making a new data set, wiring an inner adapter for it through
 * CommentListSetup, then filling it through CommentListSubmit.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.databinding.UserVipItemCommentBoxBinding
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit

/**
 * 评论框
 */
class CommentBoxBinder(private val activity: VipActivity) :
    (AdapterItem<CommentBox, UserVipItemCommentBoxBinding>) -> Unit {
    override fun invoke(bind: AdapterItem<CommentBox, UserVipItemCommentBoxBinding>) {

        val dataSet = dataSetOf()
        // Setup attaches the data set to the box's RecyclerView, and submit then adds the comments
        // to it.
        setupAdapter(CommentListSetup(dataSet, bind, activity))

        dataSet.submit(CommentListSubmit(bind))
    }
}
