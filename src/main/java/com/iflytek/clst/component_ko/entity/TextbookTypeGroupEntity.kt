/*
 * Group header row in the same multi-item list, with itemType 1 by default.
 */
package com.iflytek.clst.component_ko.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TextbookTypeGroupEntity(
    val groupName: String,
    override val itemType: Int = 1
) : MultiItemEntity
