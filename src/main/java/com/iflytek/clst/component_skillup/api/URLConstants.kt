/*
 * Declares relative request paths and file path segments as compile-time string constants, grouped
 * by feature. The groups cover practice lists, banners, message counts, word-study plans and logs,
 * handwriting lookup, reports, rankings and interpretation records. Each path starts with a
 * version prefix and has no leading slash.
 */
package com.iflytek.clst.component_skillup.api

//练一练
const val URL_GET_SU_AUTHORIZE_LIST = "v1/homepage/function-list" //练一练权限列表
/**
 * Resource list by type, under the skillup prefix rather than homepage.
 */
const val URL_GET_SU_RESOURCE_LIST = "v1/skillup/resource-list-by-type"

//文件服务器地址后面的链接
const val URL_SKILL_UP = "skillup"
/**
 * Second file server segment, alongside URL_SKILL_UP.
 */
const val URL_LITERACY = "cnword"

const val URL_GET_HOME_BANNER = "v1/homepage/banner-list"

//学生消息总数
const val URL_GET_MSG_NUM = "v1/homework-for-student/new-notice-total"

//字词测
//今日任务卡片
const val URL_GET_SU_WORDSTUDY_TODAY_WORDS_LOG = "v1/study-word/today-task"

//进入挑战页面日志
const val URL_GET_SU_WORDSTUDY_CHALLENGE_LOG = "v1/study-word/challenge-paper"

/**
 * The path names a challenge log upload.
 */
const val URL_GET_SU_WORDSTUDY_UPLOAD_CHALLENGE_LOG = "v1/study-word/upload-challenge-log"

//上传字词测学习日志
const val URL_GET_SU_WORDSTUDY_LEARNED_LOG = "v1/study-word/practiced-log"
const val URL_GET_SU_WORDSTUDY_CHALLENGE_SUCCESS = "v1/study-word/challenge-success"
/**
 * Learning-log upload, separate from the study-log upload that follows.
 */
const val URL_POST_SU_WORDSTUDY_UPLOAD_LEARNED_LOG = "v1/study-word/upload-learning-log"
const val URL_POST_SU_WORDSTUDY_UPLOAD_PRACTICE_LOG = "v1/study-word/upload-study-log"

//删除字词测计划
const val URL_POST_SU_WORDSTUDY_DELETE_PLAN = "v1/study-word/plan-del"

/**
 *  查询单个计划分析数据
 */
const val URL_GET_SU_WORDSTUDY_PLAN_DETAIL = "v1/study-word/plan-info"

/**
 * 编辑字词测计划
 */
const val URL_POST_SU_WORDSTUDY_EDIT_PLAN = "v1/study-word/plan-edit"

//主页面接口
//查询字词测练习计划列表
const val URL_GET_SU_WORDSTUDY_PLAN_DATA = "v1/study-word/plan-rows"
/**
 * Plan parameter path, distinct from plan-add below.
 */
const val URL_GET_SU_WORDSTUDY_ADD_PLAN_DATA = "v1/study-word/plan-param"
const val URL_POST_SU_WORDSTUDY_ADD_PLAN = "v1/study-word/plan-add"
const val URL_POST_SU_WORDSTUDY_LEARNED_WORDS = "v1/study-word/learned-rows"

//练一练权限手写
const val URL_GET_SU_SEARCH_CHINESE = "v1/strokes/word-being"

//获取学生用户信息以及成绩信息
const val URL_GET_STUDY_REPORT_USER_DATA = "v1/report/exercise-total"
/**
 * Monthly, daily and detail report paths share the v1/report prefix.
 */
const val URL_GET_STUDY_REPORT_USER_MONTH_DATA = "v1/report/exercise-monthly"
const val URL_GET_STUDY_REPORT_USER_EXE_DAYILY_DATA = "v1/report/exercise-daily"
const val URL_GET_STUDY_REPORT_USER_HW_DAYILY_DATA = "v1/report/homework-daily"
const val URL_GET_STUDY_REPORT_HW_DETAIL_DATA = "v1/report/homework-details"
const val URL_GET_STUDY_REPORT_EXE_DETAIL_DATA = "v1/report/exercise-details"

//获取排行榜相关
const val URL_GET_SU_RANKING_EXE_COUNT = "v1/report/exercise-count-ranking"
/**
 * Rankings also sit under v1/report.
 */
const val URL_GET_SU_RANKING_EXE_SCORE = "v1/report/exercise-score-ranking"
const val URL_GET_SU_RANKING_RECORDING_TIME = "v1/report/record-duration-ranking"

//口译相关的接口api
/**
 * 口译上传已学习状态
 */
const val URL_POST_SU_TRANSLATOR_LEARNED = "v1/translation/post-translation-evaluation-record"
