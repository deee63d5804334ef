/*
 * Builds a report. It reuses the answer view model for the run's kind only to load the questions,
 * then fetches the stored report from the server and writes it onto them. Every question and child
 * is set to the Report scene, answers are restored through each type's dispatcher, and the
 * statistic is computed from the filled questions before the list is emitted.
 */
package com.iflytek.clst.question.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.QuestionStatistic
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.api.QuestionRepository
import com.iflytek.library_business.net.KResult

/**
 * The report of a paper run or recommended practice: the questions with the answers the server
 * stored for the run ([params] guid, or the paper's last finished run) and their statistic.
 */
class QuestionReportViewModel(private val bundle: Bundle) : ViewModel() {
    /**
     * SmartRecommend params pick SmartRecommendAnswerViewModel. Missing params give logic type 0,
     * which takes the paper view model.
     */
    private val source = if (LogicTypes.from(bundle.getParcelable<com.iflytek.clst.question.QuestionParams>(QuestionRouter.KEY_PARAM)?.logicType ?: 0) == LogicTypes.SmartRecommend)
        SmartRecommendAnswerViewModel(bundle) else PaperAnswerViewModel(bundle)

    val params get() = source.params
    var statistic: QuestionStatistic? = null

    val questionList: LiveData<List<QuestionEntity>> = liveData {
        val questions = runCatching { source.loadForReport() }.getOrDefault(emptyList())
        val report = QuestionRepository.paperReport(params.guid, source.paperKey, params.logicType, params.homeworkId)
        // A failed question load and a failed report request both give the same empty list.
        if (questions.isEmpty() || report !is KResult.Success) {
            emit(emptyList())
            return@liveData
        }
        questions.forEachIndexed { i, q ->
            q.index = i + 1
            q.questions.forEachIndexed { j, c -> c.index = j + 1 }
            q.sceneType = SceneTypes.Report
            q.questions.forEach { it.sceneType = SceneTypes.Report }
        }
        report.data.items.forEach { a ->
            val q = questions.getOrNull(a.question_index - 1) ?: return@forEach
            q.skipped = a.is_skip == 1
            q.questions.forEach { it.skipped = q.skipped }
            // A skipped question gets no answer restored, but its score is still copied.
            if (!q.skipped) q.questionType.dispatcher.setAnswer(q, a.answer, SceneTypes.Report)
            q.userScore = a.score
        }
        // The computed percentage is replaced by the server's total score, which the header and
        // the sound then use.
        statistic = QuestionParser.getQuestionStatistic(questions).also { it.percentageScore = report.data.total_score }
        emit(questions)
    }
}
