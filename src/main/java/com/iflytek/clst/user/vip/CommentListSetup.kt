/*
 * Configures the nested comment adapter. It registers CommEntity under a newly allocated view type
 * and binds that type with CommentItemBinder. It then attaches the given data set to the comment
 * box's RecyclerView with a horizontal linear layout.
 */
package com.iflytek.clst.user.vip

import androidx.recyclerview.widget.RecyclerView

import com.iflytek.clst.user.CommEntity
import com.iflytek.clst.user.databinding.UserVipItemCommentBinding
import com.iflytek.clst.user.databinding.UserVipItemCommentBoxBinding
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.KAdapterSetup
import com.zfy.kadapter.KDataSet
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.viewTypeOf

class CommentListSetup(
    private val dataSet: KDataSet,
    private val entry: AdapterItem<CommentBox, UserVipItemCommentBoxBinding>,
    private val activity: VipActivity
) : (KAdapterSetup) -> Unit {
    override fun invoke(setup: KAdapterSetup) {
        val vt = viewTypeOf()
        // Mapping the model class to the view type lets the adapter choose this binding for each
        // submitted CommEntity model.
        setup.classViewTypeRegistry[CommEntity::class.java] = vt
        val typeBind = KSubTypeBind<CommEntity, UserVipItemCommentBinding>(UserVipItemCommentBinding::class.java)
        typeBind.bind(CommentItemBinder)
        setup.addTypeInternal(typeBind.build(), vt)

        // Horizontal orientation makes the comments scroll sideways inside the box.
        setup.attachTo(
            dataSet,
            entry.binding.contentRv,
            linearLayoutManagerOf(activity.ctx.activity, RecyclerView.HORIZONTAL)
        )
    }
}
