/*
 * Draws a comment through IQuestionDispatchService: renderComment hands the comment to
 * CommonRenderHelper, which renders it into the given container. init needs no setup.
 */
package com.iflytek.clst.question.service

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.iflytek.clst.question.CommonRenderHelper
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.route.service.IQuestionDispatchService

/** "/question_s/service": draws a teacher's comment on an exercise result. */
class QuestionDispatchServiceImpl : IQuestionDispatchService {
    override fun init(context: Context?) {}

    override fun renderComment(comment: Any?, activity: FragmentActivity, container: ViewGroup) {
        // Anything that is not a Comment, or a comment that fails isValid, leaves the container
        // untouched.
        val c = comment as? Comment ?: return
        if (!c.isValid()) return
        CommonRenderHelper(null, activity, container).setupQuestionComment(c)
    }
}
