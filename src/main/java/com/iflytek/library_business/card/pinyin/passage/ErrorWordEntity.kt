package com.iflytek.library_business.card.pinyin.passage

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 生词表数据
 */
data class ErrorWordEntity constructor(
    override val itemType: Int,
    val content: String = ""
) : MultiItemEntity
