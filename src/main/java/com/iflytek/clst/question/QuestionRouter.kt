package com.iflytek.clst.question

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.ksf.view.AppContext

/**
 * Opens the answer or report screen of a question run by its logic type (QuestionParams under
 * "KEY_PARAM"): textbook and homework lessons of a question-module type on the textbook screens,
 * AI course runs on the AI course screens, papers (level test, mock exams) and smart
 * recommendations on the question module's own screens. Returns false when nothing was opened:
 * the logic type is unknown, a lesson's type is one the exercise cards answer, or the screen is
 * not in the app; callers then open their own screen.
 */
object QuestionRouter {
    const val KEY_PARAM = "KEY_PARAM"

    const val PATH_ANSWER = "/question_a/answer"
    const val PATH_REPORT = "/question_a/report"
    const val PATH_TB_ANSWER = "/textbook_a/answer"
    const val PATH_TB_REPORT = "/textbook_a/report"
    const val PATH_AI_ANSWER = "/ai_course_a/answer"
    const val PATH_AI_REPORT = "/ai_course_a/report"

    fun openAnswer(params: QuestionParams): Boolean = open(params, report = false)

    fun openReport(params: QuestionParams): Boolean = open(params, report = true)

    /** The path a run opens on, or null when the question module does not answer it. */
    fun pathOf(params: QuestionParams, report: Boolean): String? = when (LogicTypes.from(params.logicType)) {
        LogicTypes.TextBook, LogicTypes.Practice, LogicTypes.HomeWork ->
            if (!QuestionTypes.from(params.questionTypeCode).answerable) null
            else if (report) PATH_TB_REPORT else PATH_TB_ANSWER
        LogicTypes.AICourseTesting, LogicTypes.AICoursePractice, LogicTypes.AICourseRecommend ->
            if (report) PATH_AI_REPORT else PATH_AI_ANSWER
        LogicTypes.LevelTest, LogicTypes.MockSimulate, LogicTypes.MockHomework, LogicTypes.SmartRecommend ->
            if (report) PATH_REPORT else PATH_ANSWER
        LogicTypes.None -> null
    }

    private fun open(params: QuestionParams, report: Boolean): Boolean {
        val path = pathOf(params, report) ?: return false
        val postcard = ARouter.getInstance().build(path).withParcelable(KEY_PARAM, params)
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            return false
        }
        postcard.navigation(AppContext.getActivity() ?: AppContext.application)
        return true
    }

    /** The question type code of an extracted resource, found by where it was extracted. */
    fun getQuestionTypeCodeByResourceCode(resourceCode: String): Int =
        QuestionResourceHelper.findTypeCode(resourceCode)
}
