/*
 * Holds one tab's course list from the course index call, with each course's progress flags and
 * button states; resource_status is turned into a ResourceStatusTypes on demand.
 */
package com.iflytek.clst.component_aicourse.api

import com.iflytek.library_business.entity.ResourceStatusTypes

data class AICourseApiEntity(
    val course_list: List<Course>,
    val tab_name: String
) {
    data class Course(
        val course_id: Int,
        val course_status: Int,
        val course_title: String,
        val is_recommend_button_gray: Boolean, //同步推荐按钮是否置灰，true：按钮置灰，false：按钮正常
        val is_test_button_gray: Boolean, // 进阶测试按钮是否置灰，true：按钮置灰，false：按钮正常
        val is_unanswered_recommend: Boolean, // 是否有未完成的同步推荐; 'true' 有, 'false' 无
        val is_unanswered_test: Boolean, // 是否有未完成的进阶测试; 'true' 有, 'false' 无
        val not_mastered_number: Int, // 有几个知识点未掌握
        val resource_status: Int
    ) {
        /**
         * Has no backing field, so it is computed on each read and always follows the current
         * resource_status.
         */
        val resourceStatusTypes: ResourceStatusTypes
            get() = ResourceStatusTypes.from(resource_status)
    }
}
