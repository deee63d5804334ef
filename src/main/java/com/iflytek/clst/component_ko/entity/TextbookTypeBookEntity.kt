/*
 * One book row in a multi-item list; its default itemType 0 tells it apart from group headers,
 * which default to 1.
 */
package com.iflytek.clst.component_ko.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TextbookTypeBookEntity(
    val bookId: Int,
    val bookName: String,
    val bookDesc: String,
    val bookCoverUrl: String,
    val bookSelected: Boolean,
    val showDivider: Boolean = true,
    override val itemType: Int = 0
) : MultiItemEntity
