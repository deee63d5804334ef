/*
 * Implements the homework page-jump service with ARouter, building and navigating to two route
 * paths. The detail route receives the homework id and message id as int extras, and init does
 * nothing.
 */
package com.iflytek.clst.component_homework.normal.service

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.IHomeworkPageJumpService

class HomeworkPageJumpServiceImpl : IHomeworkPageJumpService {

    /**
     * 作业详情页面
     * */
    override fun jumpHomeworkPreviewDetail(homeworkId: Int, msgId: Int) {
        // Both ids are passed under the keys "homework_id" and "msg_id".
        ARouter.getInstance()
            .build("/homework_a/homework_detail")
            .withInt("homework_id",homeworkId)
            .withInt("msg_id",msgId)
            .navigation()
    }

    /**
     * 作业首页
     * */
    override fun jumpHomeworkPreview() {
        ARouter.getInstance()
            .build("/homework_a/homework_preview")
            .navigation()
    }


    override fun init(context: Context) {

    }


}
