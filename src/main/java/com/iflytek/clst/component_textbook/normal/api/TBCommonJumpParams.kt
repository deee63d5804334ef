package com.iflytek.clst.component_textbook.normal.api

import java.io.Serializable

/**
 * @description 通用跳转实体类
 */
data class TBCommonJumpParams(
    // 必传参数
    // 资源id
    var resourceId: Int,

    // 资源类型
    var resourceCode: String,

    // 可选参数

    // 是否支持反馈
    var supportFeedback: Boolean = true,

    // 标题
    var title: String = "",

    // guid
    var guid: String = "",

    // 初始选中的tab位置
    var initTabPos: Int = 0,

    // 权限级别
    var level: Int = 1,

    // 是否自定义右上角标题
    var customRightTitle: Boolean = false,

    // 是否显示标题
    var showTitle: Boolean = false,

    var lastGrade: Boolean = false,

    // 是否已练习
    var isPractised: Boolean = false
) : Serializable
