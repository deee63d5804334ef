package com.iflytek.clst.component_skillup.skillup.studyreport

/** The user's totals (v1/report/exercise-total). */
data class StudyReportUserEntity(
    val exercise_count: Int,//累积练习题目(道)
    val homework_completed_count: Int,//完成作业(份)
    val keep_study_days: Int//坚持学习(天)
)

/** Per-day counts of one month (v1/report/exercise-monthly). */
data class StudyReportMonthEntity(
    val days: List<Day>
) {
    data class Day(
        val day_of_month: Int,
        val exercise_count: Int,
        val homework_count: Int
    )
}

/** The exercises practised on one day (v1/report/exercise-daily). */
data class StudyReportExeDayEntity(
    val items: List<Item>
) {
    data class Item(
        val guid: String,
        val resource_id: Int,
        val resource_title: String,
        val score: String,
        /** yyyy-MM-dd HH:mm:ss */
        val date: String,
        val can_expand: Int,
        /** the module the exercise belongs to, e.g. skillup, cnword */
        val type: String
    )
}

/** The homework topics done on one day (v1/report/homework-daily), grouped by homework. */
data class StudyReportHwDayEntity(
    val items: List<Homework>
) {
    data class Homework(
        val homework_id: Int,
        val homework_title: String,
        val homework_topics: List<Topic>
    )

    data class Topic(
        val topic_id: Int,
        val resource_id: Int,
        val resource_title: String,
        val score: String,
        val date: String,
        val can_expand: Int
    )
}

/** The single answers of one practice run or homework topic (v1/report/exercise-details, homework-details). */
data class StudyReportDetailEntity(
    val list: List<Item>
) {
    data class Item(
        val question_id: Int,
        val question_title: String,
        val score: String,
        val date: String
    )
}

/** A day of the shown month that has practice ([day] -1: the month has none). */
data class StudyReportSpecificMonthEntity(
    val year: Int,
    val month: Int,
    val day: Int,
    val trainCount: Int,
    val taskCount: Int
)

/**
 * A group of rows on the detail page: the exercises of a day ([mType] 0, [date] the day) or one
 * homework ([mType] 1, [date] its title, [resId] its id).
 */
data class StudyReportDetailCommonEntity(
    val date: String = "",
    val mType: Int = 0,
    val resId: Int = 0,
    val mutableList: MutableList<StudyReportDetailCommonInnerEntity> = mutableListOf()
) {
    val title: String get() = date
    val titleType: Int get() = mType
    val entities: MutableList<StudyReportDetailCommonInnerEntity> get() = mutableList
}

/** One row of a detail list; [isTitle] 1 is the header row of the list. */
data class StudyReportDetailCommonInnerEntity(
    val isTitle: Int = 0,
    val guid: String = "",
    val questionId: Int = 0,
    val homeworkId: Int = 0,
    val questionTitle: String = "",
    val scoreStr: String = "",
    val timeStr: String = "",
    val canExpand: Boolean = false,
    val type: String = ""
) {
    val hasChild: Boolean get() = canExpand
    val resourceId: Int get() = questionId
    val topicId: Int get() = homeworkId
    val content: String get() = questionTitle
}

data class SpecificMonthDataStatus(
    val dataList: List<StudyReportSpecificMonthEntity>? = null,
    val errorMsg: String? = null
) {
    val success: List<StudyReportSpecificMonthEntity>? get() = dataList
}

data class SRCommonDetailDataStatus(
    val exeList: MutableList<StudyReportDetailCommonEntity>? = null,
    val errorMsg: String? = null,
    val hwList: MutableList<StudyReportDetailCommonEntity>? = null
) {
    val success: MutableList<StudyReportDetailCommonEntity>? get() = exeList ?: hwList
}

data class SRDetailInnerDataStatus(
    val innerDataList: MutableList<StudyReportDetailCommonInnerEntity>? = null,
    val errorMsg: String? = null
) {
    val success: MutableList<StudyReportDetailCommonInnerEntity>? get() = innerDataList
}
