package com.iflytek.clst.component_aicourse

import com.iflytek.clst.component_aicourse.api.QuestionLogOfTestingAndRecommend

/** The header of a course test's report: lessons learned, weak points and stars of [log]. */
data class TestingStatistic(val log: QuestionLogOfTestingAndRecommend)
