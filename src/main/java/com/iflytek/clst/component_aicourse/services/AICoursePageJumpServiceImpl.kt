/*
 * Implements the AI-course page-jump service: init does nothing, and jumpAICourseHome asks ARouter
 * to navigate to the AI course home route.
 */
package com.iflytek.clst.component_aicourse.services

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.IAICoursePageJumpService

/**
 * 描述: AI课服务的实现类
 **/
class AICoursePageJumpServiceImpl : IAICoursePageJumpService {
    override fun init(context: Context) {
    }

    override fun jumpAICourseHome() {
        ARouter.getInstance().build("/ai_course_a/home").navigation()
    }
}
