package com.iflytek.library_business.widget.choicer

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Draws the options of a [CommonChoiceGroupView], one [layoutResId] row each; a subclass binds an
 * option's data and shows whether it is picked ([ChoiceItemEntity.isSelected]).
 */
abstract class AbsChoiceGroupAdapter<T>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<ChoiceItemEntity<T>, BaseViewHolder>(layoutResId)
