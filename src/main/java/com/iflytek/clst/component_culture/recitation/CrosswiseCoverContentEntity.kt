package com.iflytek.clst.component_culture.recitation

/**
 * 训练模式横版封面实体类
 */
data class CrosswiseCoverContentEntity(
    var mark: String,   // 作品唯一标识
    var cover: String,  // 封面地址
    var title: String,  // 标题
    var playCount: Int, // 播放量
    var likeCount: Int, // 点赞量
)
