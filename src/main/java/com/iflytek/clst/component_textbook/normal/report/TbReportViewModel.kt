/*
 * Builds the question list for a textbook exercise report screen from QuestionParams passed in the
 * bundle. The questionList block fetches the preview exercise log and, when the log has a guid,
 * tries to load an analysis. It then converts questions from the file named in params, numbers
 * them and fills in answers from the log items. logData, questionType and analysisResult are set
 * as side effects while that block runs, so they are only filled after questionList has an active
 * observer. analysisResult() loads the analysis on its own, keyed by params.guid.
 */
package com.iflytek.clst.component_textbook.normal.report

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.component_textbook.TbQuestionParser
import com.iflytek.clst.component_textbook.normal.subject.SubjectRepository
import com.iflytek.clst.question.ConvertOptions
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.clst.question.QuestionType
import com.iflytek.clst.question.QuestionTypes
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.clst.question.evaluate.AnalysisResultDTO
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import java.io.File

class TbReportViewModel(private val bundle: Bundle) : ViewModel() {
    private val repository: CommonBusRepository by lazy { CommonBusRepository.getInstance() }
    private val textBookRepo by lazy { SubjectRepository() }

    /**
     * Resolved on first access; a bundle without a "KEY_PARAM" entry throws here, so logicType and
     * questionList's block fail too.
     */
    val params: QuestionParams by lazy {
        bundle.getParcelable<QuestionParams>("KEY_PARAM")
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }
    val logicType: LogicTypes by lazy { LogicTypes.from(params.logicType) }

    /**
     * Set only when the log request succeeds; stays null after an error.
     */
    var logData: BusPreviewExerciseLogResponse? = null

    var questionType: QuestionType = QuestionTypes.none
    var analysisResult: AnalysisResultDTO? = null

    /**
     * The block starts when the LiveData gets an active observer; a failed log request emits an
     * empty list and stops.
     */
    val questionList: LiveData<List<QuestionEntity>> = liveData {
        when (val res = repository.getPreviewExerciseLog(
            moduleName = logicType.urlPath,
            paperId = params.guid,
            pkId = params.resourceId,
            resourceId = params.topicId
        )) {
            is KResult.Error -> {
                emit(listOf())
                return@liveData
            }

            is KResult.Success -> {
                val result = res.data
                logData = result

                val guid = result.guid
                if (guid != null) {
                    // A failed analysis request is ignored, leaving analysisResult at its earlier
                    // value.
                    val res = textBookRepo.getAnalysis(
                        guid,
                        logicType.recommendType
                    )

                    if (res is KResult.Success) {
                        this@TbReportViewModel.analysisResult = res.data
                    }
                }

                val title: String = result.info.resource_code
                val subTitle: String = result.info.resource_title

                val questions: MutableList<QuestionEntity> = mutableListOf()
                // The converter is chosen by the question type code in params, not by anything in
                // the log response.
                questionType = QuestionTypes.from(params.questionTypeCode)
                val options = ConvertOptions(
                    dirPath = File(params.dirPath),
                    fileName = params.fileName,
                    questionType = questionType,
                    title = subTitle,
                    sceneType = SceneTypes.Report
                )

                val converter = questionType.converter
                questions.addAll(converter.convert(options))

                // The predicate matches non-example questions, so example items are left out of
                // numbering and answers.
                val top_questions = QuestionParser.filterQuestions(questions) { it.example == false }
                    .toMutableList()

                // Numbers are set before answers are attached; in the flattened sub-question case
                // each sub-question keeps its per-parent number, so two parents with two
                // sub-questions each give 1, 2, 1, 2.
                makeupTopQuestions(questions = top_questions)
                val firstQuestion = top_questions.firstOrNull()
                // Only the first question's symbol is checked, and it decides the shape of the
                // whole emitted list.
                if (firstQuestion?.questionType?.symbol == QuestionSymbol.Symbol_107_et) {
                    // Answers are matched on the sub-questions; only evaluated ones are shown
                    this@TbReportViewModel.analysisResult = null
                    val sub_questions = mutableListOf<QuestionEntity>()
                    top_questions.forEach { sub_questions.addAll(it.questions) }
                    TbQuestionParser.makeupAnswer(
                        sub_questions,
                        result.items,
                        SceneTypes.Report
                    )

                    top_questions.clear()
                    // Sub-questions whose evaluation is not Done are dropped from the emitted
                    // list.
                    top_questions.addAll(sub_questions.filter { it.evaluateResource.stateOfEvaluate == StateOfEvaluate.Done })

                    emit(top_questions)
                    return@liveData
                } else {
                    TbQuestionParser.makeupAnswer(
                        top_questions,
                        result.items,
                        SceneTypes.Report
                    )
                }

                emit(top_questions)
            }
        }
    }

    fun analysisResult(): LiveData<KResult<AnalysisResultDTO>> = liveData {
        // With a null guid nothing is emitted, so observers receive no value at all.
        val guid = params.guid ?: return@liveData
        val result = textBookRepo.getAnalysis(guid, logicType.recommendType)
        emit(result)
    }

    // Numbers the top questions and their sub-questions from 1 and sets the "index / total" title
    private fun makeupTopQuestions(questions: List<QuestionEntity>) {
        val size = questions.size
        // For three questions the second gets index 2 and navTitle "2 / 3".
        questions.forEachIndexed { index, entity ->
            if (entity.questions.isNotEmpty()) {
                entity.questions.forEachIndexed { subIndex, question ->
                    question.index = subIndex + 1
                }
            }
            entity.index = index + 1
            entity.navTitle = "${entity.index} / $size"
        }
    }
}
