package com.iflytek.clst.component_culture.recitation

/**
 * 朗颂训练模式列表
 */
data class CrosswiseCoverData(
    var title: String,
    var seeAllAction: Boolean = true,
    val head: CrosswiseCoverContentEntity? = null,  // 头部大图数据，可为空
    var content: List<CrosswiseCoverContentEntity>, // 内容数据
    val pageType: Int, // 条目与查看全部打开的页面类型（CultureCommonListActivity.TYPE_*）
)
