/*
 * Loads a textbook exercise's questions together with the user's earlier answer log, merges the
 * two, and uploads each answer back. The questionList LiveData runs once when it is first
 * observed. For self-set open homework it first fetches the homework state; in every case it
 * fetches an exercise log, then converts the question file named in params, drops examples,
 * numbers the questions, merges the logged answers and emits the list. postLog(question) uploads
 * one question's answer or speech-evaluation result using logData.guid, so it must run only after
 * questionList has emitted. Any failed fetch emits an empty list instead.
 */
package com.iflytek.clst.component_textbook.normal.answer

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.component_textbook.TbQuestionParser
import com.iflytek.clst.question.ConvertOptions
import com.iflytek.clst.question.EvaluateHelper
import com.iflytek.clst.question.EvaluateTypes
import com.iflytek.clst.question.HomeworkState
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.QuestionResult
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.clst.question.QuestionTypes
import com.iflytek.clst.question.ResourceTypes
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.ScoreState
import com.iflytek.clst.question.api.QuestionRepository
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.api.LogResponseMerged
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.JsonParser
import java.io.File
import kotlin.properties.Delegates

/**
 * Every input comes from the Bundle passed at construction, and it is read lazily on first use.
 */
class TbAnswerViewModel(private val bundle: Bundle) : ViewModel() {

    private val commRepo by lazy { CommonBusRepository.instance }
    private val questionRepo by lazy { QuestionRepository }

    /**
     * Throws IllegalArgumentException on first access if the bundle has no QuestionParams under
     * KEY_PARAM, so the failure appears in whichever of questionList or postLog touches params
     * first.
     */
    val params by lazy {
        bundle.getParcelable<QuestionParams>("KEY_PARAM")
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }

    /**
     * Resolved once; its urlPath selects the endpoint used for fetching and for every upload.
     */
    val logicType by lazy { LogicTypes.from(params.logicType) }

    /**
     * Only the questionList loader sets this. Reading it earlier throws IllegalStateException,
     * which is why every upload depends on loading having finished.
     */
    var logData by Delegates.notNull<LogResponseMerged>()

    /**
     * Holds -2 until loading finishes. After that it is the 1-based index of the first unanswered
     * question, or -3 when every question has an answer.
     */
    var initialQuestionIndex = -2

    /**
     * Emits a single value: the finished list, or an empty list as soon as any request fails.
     */
    val questionList: LiveData<List<QuestionEntity>> = liveData {
        // 自能作答: 获取课后作业状态
        var selfSetOpenHwState: HomeworkState = HomeworkState.None
        // Filled only on the homework path when the state is not NotComplete; otherwise it stays
        // null and every question gets a null comment.
        var comment: Comment? = null
        // Self-set open questions that have a homework id take the homework path; all others read
        // the plain exercise log.
        if (params.questionTypeCode == QuestionSymbol.Symbol_1001_selfSetOpen.code && params.homeworkId != null) {
            when (val rep = questionRepo.getHomeworkState(params.homeworkId.toString())) {
                is KResult.Error -> {
                    // 获取作业状态失败
                    emit(emptyList())
                    return@liveData
                }

                is KResult.Success -> {
                    // 获取作业状态成功
                    selfSetOpenHwState = HomeworkState.from(rep.data)

                    // 获取做题记录
                    when (val log = commRepo.getExerciseLog2(
                        logicType.urlPath,
                        params.resourceId,
                        params.topicId
                    )) {
                        is KResult.Error -> {
                            emit(emptyList())
                            return@liveData
                        }

                        is KResult.Success -> {
                            // 当作业状态为未完成, 则直接使用该log数据
                            if (selfSetOpenHwState == HomeworkState.NotComplete) {
                                // 处于未完成状态
                                logData = log.data
                            } else {
                                // 从接口2中获取数据, 获取该作业的提交数据
                                when (val logPreview = commRepo.getPreviewExerciseLog2(
                                    logicType.urlPath,
                                    params.guid,
                                    params.resourceId,
                                    params.topicId
                                )) {
                                    is KResult.Error -> {
                                        emit(emptyList())
                                        return@liveData
                                    }

                                    is KResult.Success -> {
                                        // For a homework that is no longer NotComplete, the
                                        // preview log replaces the normal log. Its guid is then
                                        // overwritten with the normal log's guid, so uploads use
                                        // the guid from the first request.
                                        logData = logPreview.data
                                        // 获取批改数据
                                        comment = logData.comment
                                        // 接口1的guid也保存一份
                                        logData.guid = log.data.guid
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } else {
            // 获取做题记录
            val logResponse = commRepo.getExerciseLog2(
                logicType.urlPath,
                params.resourceId,
                params.topicId
            )

            if (logResponse is KResult.Error) {
                emit(emptyList())
                return@liveData
            }

            // Error returned above, so this cast relies on Success being the only other result.
            logData = (logResponse as KResult.Success).data
        }

        val resTitle = logData.info.resource_title

        val questionList = mutableListOf<QuestionEntity>()
        val questionType = QuestionTypes.from(params.questionTypeCode)

        val option = ConvertOptions(
            dirPath = File(params.dirPath),
            fileName = params.fileName,
            questionType = questionType,
            title = resTitle,
            sceneType = SceneTypes.Answer,
            logicType = logicType
        )
        // The converter reads the question file at dirPath/fileName and tags each question with
        // the Answer scene and this logic type.
        questionList.addAll(questionType.converter.convert(option))

        // 筛选例题
        val realQuests =
            QuestionParser.filterQuestions(questionList) { !it.example }.toMutableList()

        // Numbering runs before answers are merged and before the first unanswered question is
        // found. That makes index a 1-based position among non-example questions.
        makeupTopQuestions(realQuests)

        val singleQuest = realQuests.firstOrNull()
        // When the first question is Symbol_107_et, no logged answers are merged. An empty list
        // gives a null here, which still enters the branch.
        if (singleQuest?.let { it.questionType.symbol } != QuestionSymbol.Symbol_107_et) {
            if (logicType == LogicTypes.TextBook) {
                // Matches the first log item with a non-blank answer_result or evaluate_html. If
                // any such item exists, textbook answers are merged in the Review scene; otherwise
                // they are merged in the Answer scene.
                val firstNotAnswer = logData.items.firstOrNull {
                    !(it.answer_result.isBlank() && it.evaluate_html.isBlank())
                }
                if (firstNotAnswer != null) {
                    TbQuestionParser.makeupAnswer(realQuests, logData.items, SceneTypes.Review)
                } else {
                    TbQuestionParser.makeupAnswer(realQuests, logData.items, SceneTypes.Answer)
                }
            } else {
                TbQuestionParser.makeupAnswer(realQuests, logData.items, SceneTypes.Answer)
            }
        }
        // 找到首个不完整题目
        initialQuestionIndex = findFirstNotAnsweredQuestion(realQuests)

        // 补齐习题序号
        repeat(realQuests.size) { index ->
            val item = realQuests[index]
            // Sub-questions of group questions are numbered 1..n within their group.
            if (item.questionType.options.group) {
                item.questions.forEachIndexed { gindex, subQuestionEntity ->
                    subQuestionEntity.index = gindex + 1
                }
            }
            // Questions and log items are paired by position. The log must therefore hold at least
            // as many items as there are non-example questions, or this throws
            // IndexOutOfBoundsException.
            item.extra.annotation = logData.items[index].annotation?.annotation_text ?: ""
            item.extra.comment = comment
            // 自能作答-注入作业状态
            if (params.questionTypeCode == QuestionSymbol.Symbol_1001_selfSetOpen.code && params.homeworkId != null) {
                item.extra.hwState = selfSetOpenHwState
                item.extra.homeworkId = params.homeworkId.toString()
                // The homework state alone decides the scene: answerAtFirst opens the question for
                // answering, otherwise it is shown for review.
                item.sceneType =
                    if (selfSetOpenHwState.answerAtFirst) SceneTypes.Answer else SceneTypes.Review
            }

        }
        emit(realQuests)
    }

    /** 查找首个不完整题目 */
    private fun findFirstNotAnsweredQuestion(templateList: List<QuestionEntity>): Int {
        // Returns the question's own index set by makeupTopQuestions, not its list position. For
        // example, if the second question is the first blank one, this returns 2.
        return templateList.firstOrNull { !it.example && it.userAnswer.isBlank() }?.index ?: -3
    }

    /**
     * Gives each question its 1-based index and a nav title. For three questions the titles are "1
     * / 3", "2 / 3" and "3 / 3".
     */
    private fun makeupTopQuestions(list: List<QuestionEntity>) {
        val totalIndex = list.size
        list.forEachIndexed { index, childQuest ->
            childQuest.index = index + 1
            childQuest.navTitle = "${childQuest.index} / $totalIndex"
        }
    }

    /**
     * Questions without sub-questions send their raw userAnswer. Group questions send a JSON array
     * of AnswerItem, one per sub-question, each with its score truncated to Int.
     */
    private suspend fun makeAnswer(question: QuestionEntity): String {
        return if (question.questions.isEmpty()) question.userAnswer
        else {
            val answers = question.questions.map { quest ->
                val dispatcher = quest.questionType.dispatcher
                // Each sub-question is scored by its own type's dispatcher, which must return a
                // QuestionResult.
                val qResult = dispatcher.getResultSuspend(quest) as QuestionResult
                AnswerItem(quest.index, quest.userAnswer, qResult.score.toInt())
            }
            JsonParser.toJson(answers)
        }
    }

    /**
     * Upload used for skipped, group and non-audio answers. textEvaluateLevel fills two argument
     * slots, and the last argument marks group questions with 1.
     */
    private suspend fun postLog(
        question: QuestionEntity,
        index: Int,
        answer: String,
        score: Int,
        skipped: Int = 0,
    ) = commRepo.uploadExerciseLog(
        logicType.urlPath,
        params.resourceId,
        index,
        logData.guid,
        score,
        skipped,
        null,
        null,
        question.extra.textEvaluateLevel,
        question.extra.textEvaluateLevel,
        null,
        null,
        null,
        null,
        answer,
        null,
        null,
        null,
        null,
        null,
        params.topicId,
        params.homeworkId,
        if (question.questionType.options.group) 1 else 0
    )


    /**
     * Emits one KResult for the upload. The exception is an audio question with no evaluation
     * result, which returns without emitting anything.
     */
    fun postLog(question: QuestionEntity): LiveData<KResult<String>> = liveData {
        val result: KResult<String>
        if (question.skipped) {
            // A skipped question is uploaded with the answer "skip", a score of 0 and a skipped
            // flag of 1.
            result = postLog(question, question.index, "skip", 0, 1)
        } else {
            if (question.questionType.options.group) {
                // The score is the truncated mean of the sub-question scores: 80, 90 and 75 give
                // 245 / 3 = 81.67, which becomes 81. With no sub-questions, 0.0 / 0 is NaN and
                // toInt() makes it 0.
                result = postLog(
                    question,
                    question.index,
                    makeAnswer(question),
                   (question.questions.sumOf { it.userScore.toDouble() } / question.questions.size).toInt()
                )
            } else {
                // 语音测评
                if (question.questionType.options.evaluateType == EvaluateTypes.AudioEvaluate) {
                    // Without an evaluation result nothing is uploaded and the observer receives
                    // no value.
                    val evaluateResult = question.evaluateResource.result ?: return@liveData
                    // 读音统计结果
                    val pronounceSummary =
                        PinyinStudyReportHelper.studyReport(evaluateResult)

                    // Each Phonetic body sentence is converted to phoneme XML, and the resulting
                    // list is serialized to JSON.
                    val xmlContent =
                        question.body.filter { it.resType == ResourceTypes.Phonetic }
                            .map { it.sentence }.map { sentence ->
                                // 音素
                                PhoneticConverter.convertTextToXml(sentence)
                            }.let { JsonParser.toJson(it)  }

                    var elapsed = xmlContent
                    // For Symbol_95_ei this replaces the phoneme XML with one span per Syllable
                    // body item. Every span uses the colour for the overall total score, not a
                    // per-syllable colour.
                    if (question.questionType.symbol == QuestionSymbol.Symbol_95_ei) {
                        elapsed =
                            JsonParser.toJson(question.body.filter { it.resType == ResourceTypes.Syllable }
                                .map {
                                    "<span><font color=\"${
                                        ScoreState.from(evaluateResult.totalScore).color
                                    }\">${it.content}</font></span>"
                                })

                    }

                    // Audio answers upload the recording time, the three sub-scores, the mp3 and
                    // xml URLs and the pronunciation summary. The answer text is empty, and xmlUrl
                    // is passed in two slots.
                    result = commRepo.uploadExerciseLog(
                        logicType.urlPath, params.resourceId,
                        question.index,
                        logData.guid,
                        evaluateResult.totalScore,
                        0,
                        null,
                        question.evaluateResource.userRecordTime,
                        evaluateResult.xmlUrl,
                        elapsed,
                        null,
                        evaluateResult.accuracyScore,
                        evaluateResult.fluencyScore,
                        evaluateResult.integrityScore,
                        "",
                        null,
                        null,
                        evaluateResult.mp3Url,
                        evaluateResult.xmlUrl,
                        pronounceSummary,
                        params.topicId,
                        params.homeworkId
                    )
                    // If the upload fails, the error is emitted and no analysis is posted.
                    if (result is KResult.Error) {
                        emit(result)
                        return@liveData
                    }


                    // Only Symbol_97_ek posts an analysis. Its result is not checked, so the
                    // upload result is emitted whatever happens to the analysis.
                    if (question.questionType.symbol == QuestionSymbol.Symbol_97_ek) {
                        val analysis = EvaluateHelper.parseAnalysis(evaluateResult.evaluatedOriginResult)
                        // The log guid serves as the key that ties this analysis to the uploaded
                        // log entry.
                        analysis.key = logData.guid
                        analysis.type = logicType.recommendType
                        analysis.question_index = question.index

                        questionRepo.postAudioEvaluateAnalysis(analysis)
                    }

                } else {
                    val questionResult =
                        question.questionType.dispatcher.getResultSuspend(question) as QuestionResult
                    // The computed score is kept on the question as a number and uploaded
                    // truncated to Int.
                    question.userScore = questionResult.score

                    result = postLog(
                        question,
                        question.index,
                        question.userAnswer,
                        questionResult.score.toInt()
                    )
                }
            }
        }
        emit(result)
    }


    /**
     * One element of a group answer's JSON array, holding the sub-question's index, its answer and
     * its truncated score.
     */
    data class AnswerItem(
        val question_id: Int,
        val answer_result: String,
        val total_score: Int
    )
}
