package com.iflytek.clst.component_ko.api

//用户基本信息
const val URL_GET_USER_INFO = "v1/student/info"

//未读消息数量
const val URL_GET_MSG_NUM = "v1/homework-for-student/new-notice-total"

//直播列表数据
const val URL_GET_LIVE_LIST = "v1/online-class/live-list"

//直播详情数据
const val URL_GET_LIVE_DETAIL = "v1/online-class/live-info"

//获取授权列表
const val URL_GET_SU_AUTHORIZE_LIST = "v1/homepage/function-list"

//获取直播地址
const val URL_GET_LIVE_ADDRESS = "v1/online-class/join-live-class"

//直播课签到
const val URL_LIVE_CHECK_IN = "v1/online-class/clockin"

//获取自适应单词学习计划
const val URL_GET_SU_WORD_STUDY_PLAN = "v1/study-word/plan-rows"

//获取用户的全部教材
const val URL_GET_ALL_TEXTBOOKS = "v1/textbook/my-school-books"

//获取用户的当前正在学习的全部教材
const val URL_GET_COURSE_MY_CURRENT = "v1/textbook/my-current-book"

//获取指定教材的单元、课时等信息
const val URL_GET_COURSE_UNIT_LIST = "v1/textbook/section-list"

//指定当前在学教材
const val URL_POST_SELECT_TEXTBOOK = "v1/homepage/choose-course"

//获取当前tab下课程列表
const val URL_GET_CURRENT_TAB_COURSE_LIST = "v1/ai/course/index"

//获取课时列表
const val URL_GET_COURSE_LESSON_LIST = "v1/ai/course/exercise/index"

//获取课时详情
const val URL_GET_LESSON_DETAIL_DATA = "v1/ai/course/exercise/video/part"

//获取评测引擎配置信息
const val URL_GET_ENGINE_CONFIG = "v1/app/evaluation-service"

//获取提分wizard问卷json
const val URL_GET_WIZARD_DATA = "mobile-web/json/robot-welcome3.json"

//获取提分wizard已填写数据
const val URL_GET_WIZARD_INFO = "v1/student/extendInfo"

//提交提分wizard填写的资料
const val URL_POST_WIZARD_INFO = "v1/student/setExtendInfo"

//提交提分wizard头像信息
const val URL_POST_UPLOAD_AVATAR = "common/customer/updateAvatar"

//提分wizard提交问卷信息
const val URL_POST_WIZARD_QUESTIONNAIRES = "common/customer/freshman/questionSubmit"


//查询学习报告用户数据
const val URL_GET_STUDY_REPORT_USER_DATA = "v1/report/exercise-total"

//获取任务列表
const val URL_GET_ALL_TASK_LIST = "v1/homework/page-rows"

//获取待完成任务列表
const val URL_GET_UNFINISHED_TASK_LIST = "v1/homework/unfinished-rows"

//获取试卷列表
const val URL_PAPER_LIST = "v1/examination/paperList"

//获取首页每日一句/每日单词 一次性获取
const val URL_GET_DAILY_RESOURCE = "v1/skillup/getDailySentenceResource"

// URL路径常量（去掉 base_url）
const val URL_GET_TEST_PAPER_INFO = "v1/level/test/paper"

// URL路径常量（去掉 base_url）
const val URL_GET_USER_LEVEL_INFO = "v1/level/test/userInfo"

// URL路径常量（去掉 base_url）
const val URL_POST_DEFAULT_LEVEL = "v1/level/test/defaultSubmit"
