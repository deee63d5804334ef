package com.iflytek.clst.component_ko.entity

/**
 * 课程详情数据
 * @param liveClassId           课程 id
 * @param liveClassType         课程类型
 * @param liveClassTitle        课程标题
 * @param liveClassName         课程名称
 * @param liveTeacherName       老师名称
 * @param liveClassStatus       直播课状态
 * @param liveIsDeleted         回放是否删除
 * @param liveTimePeriod        直播时间段
 * @param liveClassLink         直播链接
 * @param startTime             开始时间
 * @param endTime               结束时间
 **/

data class LiveClassItemEntity(
    val liveClassId: Int,
    val liveClassType: Int,
    val liveClassTitle: String,
    val liveClassName: String,
    val liveTeacherName: String,
    val liveClassStatus: Int,
    val liveIsDeleted: Boolean,
    val liveTimePeriod: String,
    val liveClassLink: String,
    val startTime: String,
    val endTime: String,
)
