/*
 * Builds the data for an AI course answer report. The bundle supplies QuestionParams, and its
 * logicType decides which repository logs are loaded once questionList is observed. Each loader
 * turns answer result items into QuestionEntity objects. It then submits a statistic header and
 * expandable sections into the shared dataSet. Grouped questions add a QuestionGroup child plus
 * one child per sub-question, and other questions add one QuestionReportEntity child. A failed
 * fetch returns an empty list and submits nothing.
 */
package com.iflytek.clst.component_aicourse

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.component_aicourse.api.AICourseRepository
import com.iflytek.clst.component_aicourse.api.AnswerResultItem
import com.iflytek.clst.component_aicourse.api.QuestionLogItemOfTestingAndRecommend
import com.iflytek.clst.component_aicourse.utils.AcQuestionParser
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionGroup
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionReportEntity
import com.iflytek.clst.question.QuestionStatistic
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ScoreTypes
import com.zfy.kadapter.KModel
import com.zfy.kadapter.component.asExpandChildModel
import com.zfy.kadapter.component.asExpandGroupModel
import com.zfy.kadapter.extensions.asModel
import com.zfy.kadapter.extensions.dataSetOf
import com.zfy.kadapter.extensions.submit

class AIReportViewModel(private val bundle: Bundle) : ViewModel() {

    private val aiCourseRepo by lazy { AICourseRepository.getInstance() }

    val dataSet = dataSetOf()
    /**
     * Read on first access; a bundle without KEY_PARAM throws here, inside whichever caller
     * touches params first.
     */
    val params by lazy {
        bundle.getParcelable<QuestionParams>("KEY_PARAM")
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }
    val logicType by lazy { LogicTypes.from(params.logicType) }

    /**
     * The block runs when an observer becomes active, so the network load starts then. Testing and
     * Recommend share one loader. Any other logic type emits an empty list and leaves dataSet
     * empty.
     */
    val questionList: LiveData<List<QuestionEntity>> = liveData {
        when (logicType) {
            LogicTypes.AICourseTesting,
            LogicTypes.AICourseRecommend -> {
                emit(getLogsOfTestingAndRecommend())
            }
            LogicTypes.AICoursePractice -> {
                emit(getLogsOfPractice())
            }
            else -> {
                emit(ArrayList<QuestionEntity>())
            }
        }
    }

    /**
     * Loads practice logs by lessonId, with a null guid sent as an empty string. Each part becomes
     * one section.
     */
    private suspend fun getLogsOfPractice(): MutableList<QuestionEntity> {
        val result = aiCourseRepo.getPracticeLogs(params.lessonId, params.guid ?: "")
        val questionMap = HashMap<QuestionEntity, AnswerResultItem>()
        if (result !is KResult.Success) {
            return ArrayList()
        }
        val practice = result.data
        val questionList = ArrayList<QuestionEntity>()
        val groupList = ArrayList<KModel>()
        // Group models are collected in groupList and submitted only after every part has been
        // parsed. This puts them after the statistic header.
        practice.part_results.forEachIndexed { i1, part ->
            val groupSection = ReportExpandSection(practice.lesson_id, part.part_star, part.part_title, part.part_score)
            groupList.add(groupSection.asModel().asExpandGroupModel())
            val questions = AcQuestionParser.mapAnswerResultItemListToQuestionEntityList(part.answer_result_items) { q, s -> questionMap[q] = s }
            questions.forEachIndexed { i2, question ->
                val childSection = QuestionGroup(question).asModel().asExpandChildModel()
                groupSection.questions.add(childSection)
                // A grouped question shows its sub-questions as separate report rows, while a
                // plain question shows itself.
                if (question.questionType.options.group) {
                    question.questions.forEachIndexed { i3, subQuestion ->
                        val subModel = QuestionReportEntity(subQuestion).asModel(subQuestion.questionType.symbol.type).asExpandChildModel()
                        groupSection.questions.add(subModel)
                    }
                } else {
                    val questionModel = QuestionReportEntity(question).asModel(question.questionType.symbol.type).asExpandChildModel()
                    groupSection.questions.add(questionModel)
                }

            }
            questionList.addAll(questions)
        }
        dataSet.submit {
            // Counts raw answer items, not parsed entities; for example, parts with 3 and 4 items
            // give 7.
            val questionCount = practice.part_results.map { it.answer_result_items.size }.sum()
            add(QuestionStatistic(0, questionCount, practice.total_score, practice.total_score, practice.total_score, false).asModel())
            // Feedback sound plays only when the report is opened straight from answering.
            if (params.fromAnswerPage) {
                FeedbackSoundPlayer.playSound(ScoreTypes.from(practice.total_score).soundName, false)
            }
            addAll(groupList)
        }
        return questionList
    }


    /**
     * Chooses the testing or recommend log call by logicType; both key on courseId.
     */
    private suspend fun getLogsOfTestingAndRecommend(): MutableList<QuestionEntity> {
        val result = if (logicType == LogicTypes.AICourseTesting) {
            aiCourseRepo.getTestingLogs(params.courseId, params.guid ?: "")
        } else {
            aiCourseRepo.getRecommendLogs(params.courseId, params.guid ?: "")
        }
        if (result !is KResult.Success) {
            return ArrayList()
        }
        // A missing lesson_list is treated like a failure.
        val lessonList = result.data.lesson_list ?: return ArrayList()
        val answerResultList = ArrayList<AnswerResultItem>()
        lessonList.forEach { log ->
            log.answer_result_items?.forEach { it.log = log }
            val list = log.answer_result_items ?: emptyList()
            answerResultList.addAll(list)
        }
        // Filled by the parser callback. Lookups depend on QuestionEntity's equals and hashCode.
        val questionMap = HashMap<QuestionEntity, AnswerResultItem>()
        val questionList = AcQuestionParser.mapAnswerResultItemListToQuestionEntityList(answerResultList) { q, s ->
            questionMap[q] = s
        }
        var currentGroupSection: ReportExpandSection? = null
        var currentLessonLog: QuestionLogItemOfTestingAndRecommend? = null
        dataSet.submit {
            // Recommend shows a score summary, while Testing shows its own statistic built from
            // the whole response.
            if (logicType == LogicTypes.AICourseRecommend) {
                add(
                    QuestionStatistic(
                        0,
                        questionList.size,
                        result.data.total_score,
                        result.data.total_score,
                        result.data.total_score,
                        false
                    ).asModel()
                )
                if (params.fromAnswerPage) {
                    FeedbackSoundPlayer.playSound(ScoreTypes.from(result.data.total_score).soundName, false)
                }
            }
            if (logicType == LogicTypes.AICourseTesting) {
                add(TestingStatistic(result.data).asModel())
            }
            // Entities with no mapped log are left out of the display but stay in the returned
            // list.
            questionList.forEachIndexed { i, questionEntity ->
                val questionLog = questionMap[questionEntity]?.log ?: return@forEachIndexed
                // start a new expandable section whenever the lesson changes
                if (currentGroupSection == null || currentLessonLog != questionLog) {
                    val section = ReportExpandSection(questionLog.lesson_id, questionLog.star, questionLog.lesson_title, questionLog.score, questionLog.video_part)
                    add(section.asModel().asExpandGroupModel())
                    currentGroupSection = section
                    currentLessonLog = questionLog
                }
                QuestionGroup(questionEntity).asModel().also {
                    currentGroupSection?.questions?.add(it.asExpandChildModel())
                }
                if (questionEntity.questionType.options.group) {
                    questionEntity.questions.forEachIndexed { i3, subQuestion ->
                        val subModel = QuestionReportEntity(subQuestion).asModel(subQuestion.questionType.symbol.type)
                        currentGroupSection?.questions?.add(subModel.asExpandChildModel())
                    }
                } else {
                    val questionModel = QuestionReportEntity(questionEntity).asModel(questionEntity.questionType.symbol.type)
                    currentGroupSection?.questions?.add(questionModel.asExpandChildModel())
                }
            }
        }
        // This is the flattened list across all lessons, in parser order.
        return questionList
    }


}
