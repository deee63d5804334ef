/*
 * Opens the answer flow through QuestionRouter, optionally asking first whether to continue or
 * restart. openAnswerWithRestartCheck either shows a dialog whose buttons call jumpAction, or
 * calls jumpAction directly with restart set. jumpAction then picks a flow title from the logic
 * type before routing.
 */
package com.iflytek.clst.component_aicourse.utils

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.ksf.component.getString

object OpenAnswerUtil {

    /**
     * 打开答题；需要检查时先弹出提示对话框，可选择继续或重新开始。
     * @param context Activity容器
     * @param shouldCheck 是否展示提示对话框，true时有重开/继续两个选项
     * @param logicType 流程类型
     * @param courseId 课程id
     * @param onJump 跳转回调，默认为空
     * @return 是否已直接跳转答题
     */
    fun openAnswerWithRestartCheck(
        context: Context,
        shouldCheck: Boolean,
        logicType: Int,
        courseId: Int,
        onJump: () -> Unit = {}
    ): Boolean {
        // With a check, the method returns false at once, because the jump happens later only if a
        // button is tapped. Cancelling the dialog opens nothing and skips onJump.
        if (shouldCheck) {
            MaterialDialog(context).show {
                message(R.string.ac_dialog_unfinished_message)
                cancelable(true)
                // The continue button passes restart as false; the restart button passes true.
                positiveButton(R.string.ac_dialog_continue) { dialog ->
                    OpenAnswerUtil.jumpAction(false, logicType, courseId)
                    onJump()
                    dialog.dismiss()
                }
                negativeButton(R.string.ac_dialog_restart) { dialog ->
                    OpenAnswerUtil.jumpAction(true, logicType, courseId)
                    onJump()
                    dialog.dismiss()
                }
            }
            return false
        }
        // Without a check, restart is passed as true.
        jumpAction(true, logicType, courseId)
        onJump()
        return true
    }

    private fun jumpAction(isShouldClearPath: Boolean, logicType: Int, courseId: Int) {
        // Logic types other than recommend and testing keep this empty top title.
        var flowTitle = ""
        when (logicType) {
            LogicTypes.AICourseRecommend.type -> {
                flowTitle = getString(R.string.ac_ai_recommend_title)
            }

            LogicTypes.AICourseTesting.type -> {
                flowTitle = getString(R.string.ac_testing_title)
            }

            else -> {
            }
        }
        QuestionRouter.openAnswer(
            QuestionParams(
                logicType = logicType,
                topTitle = flowTitle,
                courseId = courseId,
                restart = isShouldClearPath,
            )
        )
    }

}
