/*
 * Holds three cumulative study counts for one user's study report.
 */
package com.iflytek.clst.component_ko.entity

data class StudyReportUserEntity(
    val exercise_count:Int,//累积练习题目(道)
    val homework_completed_count:Int,//完成作业(份)
    val keep_study_days:Int//坚持学习(天)
)
